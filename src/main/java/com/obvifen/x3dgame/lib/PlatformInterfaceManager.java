package com.obvifen.x3dgame.lib;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向游戏脚本GameMain.CallScriptFunc发送 {"callback":…,"data":…}
 */
public class PlatformInterfaceManager {
	private static PlatformInterfaceManager sInstance = null;

	public static PlatformInterfaceManager Instance() {
		if (sInstance == null) {
			sInstance = new PlatformInterfaceManager();
		}
		return sInstance;
	}

	/**
	 * data is stored as a string, so JSON data arrives double-encoded, e.g.
	 * {"callback":"login_callback","data":"{\"state\":1,...}"}. The receiving GameObject must be
	 * named GameMain.
	 */
	public void CallScriptFunc(String callback, String data) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("callback", callback);
			jsonObject.put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", jsonObject.toString());
		} catch (JSONException e) {
			Log.e("PlatformInterfaceManager", "CallScriptFunc make json error");
		}
	}
}
