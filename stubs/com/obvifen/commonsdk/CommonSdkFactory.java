/*
 * Stand-in for the platform's sign-in and billing SDK (a service this project cannot reach).
 * It answers through the callback with the codes PlatformSdk handles: init 100 (101 without an
 * app id), login and open login 110 with status 10, login state 115 with the signed-in user's
 * login values (111 when nobody is signed in), logout 120 (the session in QdConfig is cleared),
 * exit 144, quit runs the Runnable, pay 4000 saying unpaid; the anti-addiction queries
 * 4001-4003 answer 5001 with the user's anti_addiction value and gift qualification. Every call
 * is logged and its code kept in calls.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.configure.QdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CommonSdkFactory {
	private static final String TAG = "CommonSdkStandIn";
	/** Codes of every call, oldest first. */
	public static final List<Integer> calls = new ArrayList<Integer>();
	/** The last map handed to each call. */
	public static Map<String, Object> lastMap = null;
	private static boolean sPaid = false;
	private static final StandIn sSdk = new StandIn();

	public static ComSDKAbstract getSdk(Activity activity, ICommonCallback callback) {
		sSdk.callback = callback;
		return sSdk;
	}

	/** Only a test's own call may make pay answer paid. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	private static class StandIn extends ComSDKAbstract {
		ICommonCallback callback;
		/** The signed-in user's login values, or null. */
		Bundle user;

		@Override
		public void doCallFunc(int code, Object param, Map<String, Object> map, Runnable runnable) {
			Log.d(TAG, "doCallFunc " + code + " " + map);
			synchronized (calls) {
				calls.add(code);
			}
			lastMap = map;
			switch (code) {
				case 1:
					String appid = map == null ? null : (String) map.get("appid");
					if (appid == null || appid.length() == 0) {
						callback.commonCallFunc(101, 0, "no app id", null);
					} else {
						AppId = appid;
						callback.commonCallFunc(100, 0, "init success", null);
					}
					break;
				case 2:
				case 18:
					String name = map == null || map.get("username") == null ? "guest" : String.valueOf(map.get("username"));
					String uid = String.valueOf(Math.abs(name.hashCode()));
					String token = UUID.randomUUID().toString().replace("-", "");
					BinderLayer.uidS = name;
					QdConfig.set(QdConfig.Qd_ComSdk_UID, name);
					QdConfig.set(QdConfig.Qd_Sdk_UID, uid);
					QdConfig.set(QdConfig.Qd_ComSdk_Time, String.valueOf(System.currentTimeMillis() / 1000));
					QdConfig.set(QdConfig.Qd_ComSdk_Token, token);
					Bundle bundle = new Bundle();
					bundle.putString("username", name);
					bundle.putString("user_id", uid);
					bundle.putString("token", token);
					bundle.putString("anti_addiction", "0");
					user = bundle;
					callback.commonCallFunc(110, 10, "login success", bundle);
					break;
				case 12:
					if (user == null) {
						callback.commonCallFunc(111, 0, "not logged in", null);
					} else {
						callback.commonCallFunc(115, 10, "logged in", user);
					}
					break;
				case 10:
					BinderLayer.uidS = null;
					user = null;
					QdConfig.set(QdConfig.Qd_ComSdk_UID, "");
					QdConfig.set(QdConfig.Qd_Sdk_UID, "");
					QdConfig.set(QdConfig.Qd_ComSdk_Time, "");
					QdConfig.set(QdConfig.Qd_ComSdk_Token, "");
					callback.commonCallFunc(120, 0, "logout success", null);
					break;
				case 4001:
				case 4002:
				case 4003:
					Bundle anti = new Bundle();
					anti.putString("user_type", user == null ? "" : user.getString("anti_addiction"));
					anti.putString("gift_qualification", user == null ? "0" : "1");
					callback.commonCallFunc(5001, 0, "anti addiction", anti);
					break;
				case 11:
					callback.commonCallFunc(144, 0, "exit", null);
					break;
				case 17:
					if (runnable != null) {
						runnable.run();
					}
					break;
				case 7:
					JSONObject msg = new JSONObject();
					try {
						msg.put("paid", sPaid);
						msg.put("msg", sPaid ? "支付成功" : "未支付");
						msg.put("chargeId", map == null ? "" : map.get("chargeId"));
					} catch (JSONException e) {
						Log.e(TAG, "pay msg error");
					}
					Bundle payBundle = new Bundle();
					payBundle.putString("type", "1");
					payBundle.putString("pay_msg", msg.toString());
					callback.commonCallFunc(4000, 0, "pay", payBundle);
					break;
				default:
					break;
			}
		}
	}
}
