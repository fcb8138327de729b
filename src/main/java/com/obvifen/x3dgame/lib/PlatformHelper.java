package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持有平台SDK对象；游戏脚本通过getSdk()调用SDK，登录登出结果经PlatformInterfaceManager发给脚本。
 */
public class PlatformHelper {
	private static final String TAG = "PlatformHelper";
	private static IQdSDKAbstract sSdk = null;

	/**
	 * Only sdk is kept. A second call replaces the earlier SDK.
	 */
	public static void init(IQdSDKAbstract sdk, Activity activity) {
		sSdk = sdk;
	}

	public static IQdSDKAbstract getSdk() {
		return sSdk;
	}

	/**
	 * params是按key排序后的 key, value, key, value 数组
	 */
	public static void loginResult(int state, String userId, String userName, String token, String[] params) {
		JSONObject data = new JSONObject();
		try {
			data.put("state", state);
			data.put("userId", userId);
			data.put("userName", userName);
			data.put("token", token);
			JSONObject values = new JSONObject();
			for (int i = 0; i + 1 < params.length; i += 2) {
				values.put(params[i], params[i + 1]);
			}
			data.put("params", values);
		} catch (JSONException e) {
			Log.e(TAG, "loginResult make json error");
		}
		// Sent even after a JSONException, carrying whatever fields were added before it.
		PlatformInterfaceManager.Instance().CallScriptFunc("login_callback", data.toString());
	}

	public static void logoutCallback() {
		// data is the empty string, and the script receives "data":"".
		PlatformInterfaceManager.Instance().CallScriptFunc("logout_callback", "");
	}
}
