package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: Android launches PermissionsActivity; the user confirms the explanation and
 * grants storage; the game screen (MainActivity) starts. Prints each screen and what Unity was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
	/**
	 * Looks at the activity's own started list first, then the application's, since screens start
	 * from either context.
	 */
	static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, next).setup().get();
		} catch (ClassNotFoundException e) {
			// A started component whose class is not on the test classpath fails the test.
			throw new AssertionError(e);
		}
	}

	/**
	 * Breadth-first over the whole view tree, printing only text that is shown and not empty.
	 */
	static void print(Activity a) {
		System.out.println("== screen: " + a.getClass().getName());
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
		views.add(a.getWindow().getDecorView());
		while (!views.isEmpty()) {
			android.view.View v = views.poll();
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
				System.out.println("   text: " + ((TextView) v).getText());
			if (v instanceof android.view.ViewGroup)
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
		}
	}

	@Test
	public void launchReachesTheGameScreen() {
		// The list is static and shared by every test, so it is emptied before counting.
		UnityPlayer.sentMessages.clear();
		ActivityController<PermissionsActivity> gate = Robolectric.buildActivity(PermissionsActivity.class).setup();
		print(gate.get());
		// Passes the gate's delay so the explanation dialog has started.
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		Activity confirm = follow(gate.get());
		print(confirm);
		System.out.println("-- user taps 下一步");
		confirm.findViewById(confirm.getResources().getIdentifier("x3d_confirm_btn", "id", confirm.getPackageName())).performClick();
		System.out.println("-- system asks for " + String.join(",", shadowOf(gate.get()).getLastRequestedPermission().requestedPermissions) + "; user allows");
		// Grants through the shadow rather than a result callback, so the gate must notice it on
		// resume below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The resume is what makes the gate check again and move on to the game.
		gate.pause().resume();
		Activity game = follow(gate.get());
		print(game);
		assertEquals(MainActivity.class, game.getClass());
		System.out.println("   view: " + ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
		System.out.println("   system asks for " + String.join(",", shadowOf(game).getLastRequestedPermission().requestedPermissions));
		System.out.println("== Unity was sent " + UnityPlayer.sentMessages.size() + " message(s)");
		for (String[] m : UnityPlayer.sentMessages) System.out.println("   unity: " + m[0] + "." + m[1] + "(" + m[2] + ")");
	}
}
