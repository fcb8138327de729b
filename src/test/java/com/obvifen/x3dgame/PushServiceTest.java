package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvifen.TestServer;
import com.obvifen.pushservice.aidl.INotificationService;
import com.obvifen.x3dgame.lib.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

/** A client binding PushService through its AIDL interface. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private INotificationService service;
	private NotificationManager nm;

	@Before
	public void bind() {
		// The service is created directly and its binder wrapped, as a client of another process
		// would get it.
		PushService push = Robolectric.buildService(PushService.class).create().get();
		service = INotificationService.Stub.asInterface(push.onBind(new Intent(app, PushService.class)));
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private String title(int id) {
		Notification n = shadowOf(nm).getNotification(id);
		return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void scheduledNotificationIsPostedOnceItsTimeHasPassed() throws Exception {
		// The delay is in seconds: nothing is posted at 59 s, and it is posted by 61 s.
		assertTrue(service.scheduleNotification(7, 60, "体力已满", "快来战斗", 0));
		assertTrue(service.scheduleNotification(8, 60, "不会出现", "", 0));
		assertTrue(service.unscheduleNotification(8));
		// A second unschedule of the same id finds nothing and returns false.
		assertFalse(service.unscheduleNotification(8));
		ShadowLooper.idleMainLooper(59, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(title(7));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("体力已满/快来战斗", title(7));
		assertNull(title(8));
		// Id 7 has fired and 8 was removed, so nothing is left to unschedule.
		assertFalse(service.unscheduleAllNotifications());
	}

	@Test
	public void nothingIsPoppedWhileTheGameIsInFront() throws Exception {
		// The game's process is reported in the foreground under the same name the service is told
		// below.
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.obvifen.x3dgame", 1, null);
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
		service.setForgroundProcName("com.obvifen.x3dgame");
		service.scheduleNotification(9, 1, "t", "x", 0);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(title(9));
	}

	@Test
	public void pollPostsWhatTheServerSentAndATapOpensTheGame() throws Exception {
		try (TestServer server = new TestServer(0, "[{\"title\":\"活动开启\",\"text\":\"新服今日开放\"}]")) {
			// Setting the poll URL sends a first GET at once, with the device, pid and sid as
			// query parameters.
			service.setPushPollRequestUrlString(server.url() + "/push", "dev1", 1087, 12, 1, 60);
			assertTrue(server.await(1).startsWith("GET /push?deviceId=dev1&pid=1087&sid=12"));
			// The poll answers on another thread; waits up to 100 × 20 ms = 2 s, running the main
			// looper so posted work is done.
			for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			// Stopped inside the block, so polling ends before the server closes.
			service.stopNotificationService();
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("活动开启", n.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// A tap is delivered to the receiver, which starts the permission gate rather than the
		// game screen.
		new NotificationReceiver().onReceive(app, tap);
		assertEquals(PermissionsActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
	}
}
