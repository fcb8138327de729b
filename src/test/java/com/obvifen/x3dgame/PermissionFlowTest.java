package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.obvifen.lib.ChoiceDialog;
import com.obvifen.lib.ConfirmDialog;
import com.obvifen.lib.PermissionHelper;
import com.obvifen.x3dgame.lib.X3DResUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Each test builds its own activities; the countdown and switch keys in app preferences are read
 * across launches within a test.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The next screen started, passing over the system's permission requests. */
	private Intent nextStarted() {
		Intent i;
		do i = shadowOf(app).getNextStartedActivity();
		while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
		return i;
	}

	private String text(Activity a, String id) {
		return ((TextView) a.findViewById(X3DResUtil.getId(a, id))).getText().toString();
	}

	/**
	 * Short names for the per-permission results passed to onRequestPermissionsResult.
	 */
	private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;

	@Test
	public void gateWithStorageGrantedOpensTheGame() {
		// With storage already granted, the gate asks nothing and hands over to the game at once.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PermissionsActivity gate = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gate.isFinishing());
	}

	@Test
	public void gateRefusedForGoodOffersTheSettingsPage() {
		ActivityController<PermissionsActivity> gate = Robolectric.buildActivity(PermissionsActivity.class).setup();
		// At 400 ms nothing has started yet, and by 600 ms the explanation has, so the gate's
		// delay lies between the two.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertNull("waits before asking", nextStarted());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		ConfirmDialog explain = Robolectric.buildActivity(ConfirmDialog.class, nextStarted()).setup().get();
		assertEquals(app.getString(X3DResUtil.getStringId(app, "permission.WRITE_EXTERNAL_STORAGE.desc")), text(explain, "x3d_textbox_content"));
		// the user confirms, then refuses with "don't ask again"
		explain.findViewById(X3DResUtil.getId(explain, "x3d_confirm_btn")).performClick();
		ShadowActivity.PermissionsRequest req = shadowOf(gate.get()).getLastRequestedPermission();
		// The result below must carry this same code.
		assertEquals(555, req.requestCode);
		gate.get().onRequestPermissionsResult(555, req.requestedPermissions, new int[]{D});
		// Leaving and returning, as after the system dialog, makes the gate check again.
		gate.pause().resume();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		Intent choice = nextStarted();
		assertEquals(ChoiceDialog.class.getName(), choice.getComponent().getClassName());
		ChoiceDialog dialog = Robolectric.buildActivity(ChoiceDialog.class, choice).setup().get();
		// The refusal text comes from the permission key plus ".denied", next to ".desc" and
		// ".title".
		assertEquals(app.getString(X3DResUtil.getStringId(app, "permission.WRITE_EXTERNAL_STORAGE.denied")), text(dialog, "x3d_single_textbox"));
		dialog.findViewById(X3DResUtil.getId(dialog, "x3d_agree_btn")).performClick();
		Intent settings = nextStarted();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The package URI opens this app's own details page, where the user can grant storage by
		// hand.
		assertEquals("package:com.obvifen.x3dgame", settings.getDataString());
	}

	@Test
	public void gameStartRunsTheBatchChainAndStopsAtARefusal() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.findViewById(android.R.id.content) instanceof android.view.ViewGroup);
		// The game view is the first child of the content frame.
		assertTrue(((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		// write storage: explanation first
		Intent confirm = nextStarted();
		ConfirmDialog dialog = Robolectric.buildActivity(ConfirmDialog.class, confirm).setup().get();
		assertEquals(app.getString(X3DResUtil.getStringId(app, "permission.WRITE_EXTERNAL_STORAGE.title")), text(dialog, "x3d_textbox_title"));
		dialog.findViewById(X3DResUtil.getId(dialog, "x3d_confirm_btn")).performClick();
		ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);
		// A grant moves the chain on to the next permission.
		main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{G});
		// read storage: asked at once, no dialog
		req = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, req.requestedPermissions[0]);
		// Read storage has no explanation dialog, so nothing but the request is started.
		assertNull(nextStarted());
		main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{G});
		// camera: explanation with its own texts
		dialog = Robolectric.buildActivity(ConfirmDialog.class, nextStarted()).setup().get();
		assertEquals(app.getString(X3DResUtil.getStringId(app, "permission.CAMERA.title")), text(dialog, "x3d_textbox_title"));
		dialog.findViewById(X3DResUtil.getId(dialog, "x3d_confirm_btn")).performClick();
		req = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, req.requestedPermissions[0]);
		main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{D});
		// A refusal ends the chain: no further screen and, below, no newer request.
		assertNull(nextStarted());
		assertEquals(req, shadowOf(main).getLastRequestedPermission());
		// a granted permission is saved as "don't show again"
		assertFalse(PermissionHelper.getPreferenceStatus(app, "permission.WRITE_EXTERNAL_STORAGE"));
		assertTrue(PermissionHelper.getPreferenceStatus(app, "permission.CAMERA"));
		// device id and IMEI saved
		assertEquals("default", app.getSharedPreferences(app.getPackageName(), 0).getString("imei", null));
	}

	@Test
	public void withoutThePhoneStatePermissionTheIdsAreStillSaved() {
		// Phone-state access is off, so the ids cannot come from the device.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("default", app.getSharedPreferences(app.getPackageName(), 0).getString("deviceId", null));
		assertEquals("default", app.getSharedPreferences(app.getPackageName(), 0).getString("imei", null));
	}

	@Test
	public void countdownGoesThreeToZeroThenTheSwitchCanSilenceTheChain() {
		String seen = "";
		// Each launch lowers the countdown by one until it rests at 0: reads 3, 2, 1, 0, 0.
		for (int i = 0; i < 5; i++) {
			Robolectric.buildActivity(MainActivity.class).setup();
			seen += PermissionHelper.readPreferences(app, "count_items");
		}
		assertEquals("32100", seen);
		// Drains what the five launches started, so the check below sees only the next launch.
		while (nextStarted() != null) { }
		// With "all_items" off, a launch starts no screen at all.
		PermissionHelper.setPreferenceStatus(app, "all_items", false);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(nextStarted());
	}

	@Test
	public void grantedPermissionIsPassedOnWithoutAsking() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// write and read are granted, so the chain goes straight on to the camera's explanation
		Intent confirm = nextStarted();
		assertEquals(ConfirmDialog.class.getName(), confirm.getComponent().getClassName());
		// Nothing is requested yet: write and read are granted, and the camera waits on its
		// dialog.
		assertNull(shadowOf(main).getLastRequestedPermission());
		// with its key switched off, the camera is asked without the dialog
		PermissionHelper.setPreferenceStatus(app, "permission.CAMERA", false);
		// Empty title and text; 11 is the request code.
		PermissionHelper.checkPermissions(main, Manifest.permission.CAMERA, "", "", 11, "permission.CAMERA");
		assertNull(nextStarted());
		assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void tickingDontRemindSavesTheSwitchOff() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PermissionHelper.permissionDenied(main, "all_items", "alert", true);
		ChoiceDialog dialog = Robolectric.buildActivity(ChoiceDialog.class, nextStarted()).setup().get();
		// Ticks "don't remind" before agreeing, so the switch is saved as off.
		dialog.findViewById(X3DResUtil.getId(dialog, "x3d_choice_sign")).performClick();
		dialog.findViewById(X3DResUtil.getId(dialog, "x3d_agree_btn")).performClick();
		assertFalse(PermissionHelper.getPreferenceStatus(app, "all_items"));
		// Going to settings raises this static flag, and the next pause and resume lower it.
		assertTrue(ChoiceDialog.resumeFromChoiceDialog);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
		// back on the game, the chain runs once more
		main.onPause();
		main.onResume();
		assertFalse(ChoiceDialog.resumeFromChoiceDialog);
	}
}
