package com.obvifen.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obvifen.TestServer;
import com.obvifen.x3dgame.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

/** The helpers the game script calls, on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private MainActivity main;

	@Before
	public void start() {
		// The list of messages sent to Unity is static, so it is emptied before each test.
		UnityPlayer.sentMessages.clear();
		// Storage is mounted so the sdcard cache path and id file can be used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// All chain permissions are granted, so MainActivity's launch requests none of them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void deviceAndSystemValues() {
		// DPI is 160 times the density, e.g. 2.0 gives 320.
		assertEquals((int) (160 * main.getResources().getDisplayMetrics().density), Unity3DHelper.getDPI());
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, (int) Unity3DHelper.getScreenWidth());
		assertTrue(Unity3DHelper.getVailMemory() >= 0);
		// The result is the manufacturer and model in upper case, joined by one space.
		assertEquals(Build.MODEL.toUpperCase(), Unity3DHelper.getDeviceModelWithManu().replace(Build.MANUFACTURER.toUpperCase() + " ", ""));
		// Callers append names straight onto this path, so it ends with a slash.
		assertTrue(Unity3DHelper.getSdcardCachePath().endsWith("/"));
		assertNotNull(Unity3DHelper.GetNetWorkType());
	}

	@Test
	public void updateAlertConfirmOpensTheLink() {
		Unity3DHelper.popUpdateAlertView("更新", "有新版本", "更新", "取消", "http://127.0.0.1/app");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1/app", open.getDataString());
	}

	@Test
	public void exportKeepsOrOverwritesAsTheFlagSays() throws Exception {
		File out = new File(Unity3DHelper.getSdcardCachePath() + "bin/Data/splash.png");
		// The folder may be named with or without the trailing slash; the later calls use "bin".
		assertTrue(Unity3DHelper.exportResourceDirectory("bin/", false));
		byte[] asset = Files.readAllBytes(out.toPath());
		// 0x89 is the first byte of the PNG signature, so the copy starts like the asset.
		assertEquals(0x89, asset[0] & 0xff);
		try (FileWriter w = new FileWriter(out)) {
			w.write("changed");
		}
		// Without overwrite an existing file is kept: still the 7 bytes of "changed".
		Unity3DHelper.exportResourceDirectory("bin", false);
		assertEquals(7, out.length());
		// With overwrite the asset's full length comes back.
		Unity3DHelper.exportResourceDirectory("bin", true);
		assertEquals(asset.length, out.length());
		// a folder stands where the file goes, so its copy fails and so does the export
		out.delete();
		out.mkdir();
		assertFalse(Unity3DHelper.exportResourceDirectory("bin", true));
	}

	@Test
	public void progressDialogShowsAndCloses() throws Exception {
		Unity3DHelper.showProgress("");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Unity3DHelper.closeProgress();
		assertFalse(dialog.isShowing());
		// the game thread shows and at once closes it
		Thread game = new Thread(() -> {
			Unity3DHelper.showProgress("");
			Unity3DHelper.closeProgress();
		});
		game.start();
		game.join();
		// Runs the work that thread posted to the main looper, in order.
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deviceIdFallsBackAndIsWrittenToTheIdFile() {
		// commit() writes at once, so the helpers below read the new value.
		main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).edit().putString("deviceId", "dev-42").commit();
		assertEquals("dev-42", Unity3DHelper.GetSingalDeviceid());
		assertEquals("dev-42", DeviceHelper.getDeviceid());
		// Writing another key must leave the stored device id in the file.
		DeviceHelper.updattKV("other", "v");
		assertEquals("dev-42", DeviceHelper.getdattKC("deviceid"));
		assertEquals("dev-42", DeviceInfoHelper.getDeviceId(main));
		assertEquals(Build.MODEL, DeviceInfoHelper.getDevType());
		// with no stored id, the fallback is not the placeholder every device reports
		main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
		assertFalse("02:00:00:00:00:00".equals(DeviceInfoHelper.getDeviceId(main)));
		// With storage removed the id file cannot be read, and the id comes back empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", DeviceHelper.getDeviceid());
	}

	@Test
	public void httpGetSendsTheBodyToTheScript() throws Exception {
		try (TestServer server = new TestServer(0, "{\"notice\":\"维护\"}")) {
			DoNetRequest.DoGetRequest(server.url() + "/notice");
			// The request runs off the main thread; waits up to 500 × 10 ms = 5 s for the reply.
			for (int i = 0; i < 500 && UnityPlayer.sentMessages.isEmpty(); i++) Thread.sleep(10);
			// Element 1 is the method the script is sent; element 2 is the response body.
			assertEquals("HttpGetResponse", UnityPlayer.sentMessages.get(0)[1]);
			assertEquals("{\"notice\":\"维护\"}", UnityPlayer.sentMessages.get(0)[2]);
		}
	}

	@Test
	public void locationGivesTheLastFixThenUpdates() {
		LocationHelper.startUpdatingLocation();
		// Without a location permission, starting sets up no updates.
		assertFalse("no permission, no service", LocationHelper.isPendingUpdate());
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.3);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// Starting with permission and an enabled provider gives the last known fix at once.
		LocationHelper.startUpdatingLocation();
		assertEquals(30.5, LocationHelper.getLatitude(), 1e-9);
		assertTrue(LocationHelper.isPendingUpdate());
		LocationHelper.setPendingUpdate(true);
		assertFalse(LocationHelper.isPendingUpdate());
		Location moved = new Location(LocationManager.NETWORK_PROVIDER);
		moved.setLatitude(31.0);
		moved.setLongitude(121.4);
		shadowOf(lm).simulateLocation(moved);
		// The new fix is delivered through the main looper.
		ShadowLooper.idleMainLooper();
		assertTrue(LocationHelper.isPendingUpdate());
		assertEquals(121.4, LocationHelper.getLongitude(), 1e-9);
		LocationHelper.stopUpdatingLocation();
		// One degree of longitude at the equator, about 2π × 6371 km / 360 ≈ 111195 m, within 500
		// m.
		assertEquals(111195, LocationHelper.calcGPSDistance(0, 0, 0, 1), 500);
	}

	@Test
	public void notchCallsBackWithTheCutoutLength() {
		final float[] got = {-1};
		// Set beforehand, so the check below shows notch handling keeps window flags already set.
		main.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		NotchSupport.getInstance().notchsupport(main, main.getWindow(), length -> got[0] = length);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, main.getWindow().getAttributes().layoutInDisplayCutoutMode);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// An API level below 28 takes the vendor-specific path, chosen by brand and system
		// feature.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
		try {
			ShadowBuild.setBrand("OPPO");
			shadowOf(main.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
			NotchSupport.getInstance().notchsupport(main, main.getWindow(), length -> got[0] = length);
			assertEquals(324f, got[0], 0);
			ShadowBuild.setBrand("other");
			NotchSupport.getInstance().notchsupport(main, main.getWindow(), length -> got[0] = length);
			assertEquals(0f, got[0], 0);
		} finally {
			// Restores the level the test runs under, since the static field would leak into later
			// tests.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void webPageLoadsAndItsButtonsAct() {
		Intent intent = new Intent(main, WebViewHelper.class).putExtra("url", "http://127.0.0.1/news");
		WebViewHelper page = Robolectric.buildActivity(WebViewHelper.class, intent).setup().get();
		WebView web = page.findViewById(X3DResUtil.getId(page, "webView"));
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://127.0.0.1/news", shadow.getLastLoadedUrl());
		// a tapped link is loaded here once, and the page is told not to load it again
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/news/2"));
		assertEquals("http://127.0.0.1/news/2", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory("http://127.0.0.1/news");
		shadow.pushEntryToHistory("http://127.0.0.1/news/2");
		page.findViewById(X3DResUtil.getId(page, "back")).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		page.findViewById(X3DResUtil.getId(page, "forward")).performClick();
		assertEquals(1, shadow.getGoForwardInvocations());
		// History is already at its newest entry, so a second forward tap must not call goForward.
		page.findViewById(X3DResUtil.getId(page, "forward")).performClick();
		assertEquals(1, shadow.getGoForwardInvocations());
		page.findViewById(X3DResUtil.getId(page, "refresh")).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		page.findViewById(X3DResUtil.getId(page, "close")).performClick();
		assertTrue(page.isFinishing());
	}
}
