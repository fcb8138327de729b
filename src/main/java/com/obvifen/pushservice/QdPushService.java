package com.obvifen.pushservice;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.obvifen.pushservice.aidl.INotificationService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地定时通知与轮询推送服务；子类负责把通知弹出来
 */
public abstract class QdPushService extends Service {
	private static final String TAG = "QdPushService";
	/**
	 * Everything is posted to the main looper. pop and popNotificationNow therefore run on the UI
	 * thread whether the call came from a binder thread or the poll thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Maps rid to its pending runnable and is guarded by the service's monitor. An entry leaves
	 * the map when it fires or is cancelled.
	 */
	private final Map<Integer, Runnable> mScheduled = new HashMap<Integer, Runnable>();
	private String mForegroundProcName = null;
	private Thread mPollThread = null;
	/**
	 * Polled messages get ids 10000, 10001 and so on. Scheduled notifications use the caller's rid
	 * as id, so both share one id space.
	 */
	private int mPushId = 10000;

	protected abstract void popNotificationNow(int id, String title, String text);

	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 前台进程正在显示时不弹通知
	private boolean isForegroundProcRunning() {
		// With no name set, notifications are always shown.
		if (mForegroundProcName == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (mForegroundProcName.equals(info.processName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	private void pop(int id, String title, String text) {
		if (isForegroundProcRunning()) {
			Log.d(TAG, "foreground, skip notification " + id);
			return;
		}
		popNotificationNow(id, title, text);
	}

	/**
	 * Returns whether anything was pending. Only callbacks still in the map are removed from the
	 * handler.
	 */
	private synchronized boolean unscheduleAll() {
		boolean had = !mScheduled.isEmpty();
		for (Runnable r : mScheduled.values()) {
			mHandler.removeCallbacks(r);
		}
		mScheduled.clear();
		return had;
	}

	// 按 period 秒轮询，失败后 retryDur 秒重试；服务器返回 [{"title":…,"text":…}]
	private void poll(final QdUserInfo info, final int retryDur, final int period) {
		// An interrupt during the request leaves the flag set. The sleep below then throws at
		// once, and the loop returns.
		while (!Thread.currentThread().isInterrupted()) {
			int wait = period;
			try {
				// Uses & when the URL already has a query string, otherwise ?. A null deviceId
				// throws here and counts as a failure.
				String url = info.getPushUrl() + (info.getPushUrl().contains("?") ? "&" : "?")
						+ "deviceId=" + URLEncoder.encode(info.getDeviceId(), "UTF-8")
						+ "&pid=" + info.getPid() + "&sid=" + info.getSid();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder body = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					body.append(line);
				}
				reader.close();
				conn.disconnect();
				// The body must be a JSON array, or the whole poll counts as failed. A missing
				// title or text becomes "".
				JSONArray messages = new JSONArray(body.toString());
				for (int i = 0; i < messages.length(); i++) {
					JSONObject msg = messages.getJSONObject(i);
					final String title = msg.optString("title");
					final String text = msg.optString("text");
					final int id = mPushId++;
					mHandler.post(new Runnable() {
						public void run() {
							pop(id, title, text);
						}
					});
				}
			} catch (Exception e) {
				Log.e(TAG, "poll failed: " + e);
				wait = retryDur;
			}
			try {
				// 1000L makes the product a long, so large second counts cannot overflow int.
				Thread.sleep(wait * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Only interrupts. The old thread may still finish a request already in flight.
	 */
	private synchronized void stopPoll() {
		if (mPollThread != null) {
			mPollThread.interrupt();
			mPollThread = null;
		}
	}

	/**
	 * Binder methods run on binder threads. They change mScheduled under the service's lock and
	 * post UI work to mHandler.
	 */
	private final INotificationService.Stub mBinder = new INotificationService.Stub() {
		@Override
		public boolean scheduleNotification(final int rid, int time, final String title, final String text, int op) {
			synchronized (QdPushService.this) {
				// Scheduling an existing rid again replaces the earlier timer, so at most one is
				// pending for each rid.
				Runnable old = mScheduled.remove(rid);
				if (old != null) {
					mHandler.removeCallbacks(old);
				}
				Runnable r = new Runnable() {
					public void run() {
						synchronized (QdPushService.this) {
							// Removes itself first, so the map holds only timers that have not
							// fired.
							mScheduled.remove(rid);
						}
						pop(rid, title, text);
					}
				};
				mScheduled.put(rid, r);
				// time is in seconds. A value of zero or below fires on the next main-loop turn.
				mHandler.postDelayed(r, time * 1000L);
			}
			return true;
		}

		@Override
		public boolean unscheduleNotification(int rid) {
			synchronized (QdPushService.this) {
				Runnable r = mScheduled.remove(rid);
				if (r == null) {
					return false;
				}
				mHandler.removeCallbacks(r);
				return true;
			}
		}

		@Override
		public boolean unscheduleAllNotifications() {
			return unscheduleAll();
		}

		@Override
		public boolean setForgroundProcName(String str) {
			// The name must match RunningAppProcessInfo.processName. null turns the foreground
			// check off.
			mForegroundProcName = str;
			return true;
		}

		@Override
		public boolean setPushPollRequestUrlString(String url, String deviceId, int pid, int sid, final int retryDur, final int period) {
			final QdUserInfo info = new QdUserInfo();
			info.setPushUrl(url);
			info.setDeviceId(deviceId);
			info.setPid(pid);
			info.setSid(sid);
			synchronized (QdPushService.this) {
				// The previous poll thread is stopped before the new one starts, so only the
				// newest URL is polled from then on.
				stopPoll();
				mPollThread = new Thread(new Runnable() {
					public void run() {
						poll(info, retryDur, period);
					}
				});
				mPollThread.start();
			}
			return true;
		}

		@Override
		public void stopNotificationService() {
			// Timers and polling are stopped before stopSelf, so nothing pops after the request to
			// stop.
			unscheduleAll();
			stopPoll();
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Does the same cleanup when the system destroys the service without a
		// stopNotificationService call.
		unscheduleAll();
		stopPoll();
		super.onDestroy();
	}
}
