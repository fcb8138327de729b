/*
 * Stand-in for the U8 framework that loads and hosts the channel plug-in (not available here).
 * It holds the host activity and the framework settings (SDKParams, where U8_SERVER_URL,
 * U8_APPID and U8_Channel live), calls the plug-in's activity callback when the host activity
 * calls its lifecycle methods, and keeps what the plug-in reports so that a run can read it.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.log.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class U8SDK {
	private static U8SDK sInstance = null;
	private Activity mContext;
	private SDKParams mParams;
	private ActivityCallbackAdapter mCallback;
	private UToken mToken = new UToken(0);
	/** Each onResult as "code:msg", oldest first. */
	public final List<String> results = new ArrayList<String>();
	public String loginResult = null;
	public int logoutCount = 0;

	public static U8SDK getInstance() {
		if (sInstance == null) {
			sInstance = new U8SDK();
		}
		return sInstance;
	}

	public void init(Activity context, SDKParams params) {
		mContext = context;
		mParams = params;
	}

	public Activity getContext() {
		return mContext;
	}

	public SDKParams getSDKParams() {
		return mParams;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		mCallback = callback;
	}

	public void onCreate() {
		if (mCallback != null) mCallback.onCreate();
	}

	public void onResume() {
		if (mCallback != null) mCallback.onResume();
	}

	public void onPause() {
		if (mCallback != null) mCallback.onPause();
	}

	public void onStop() {
		if (mCallback != null) mCallback.onStop();
	}

	public void onDestroy() {
		if (mCallback != null) mCallback.onDestroy();
	}

	public void onResult(int code, String msg) {
		Log.d("U8SDK", "onResult " + code + " " + msg);
		results.add(code + ":" + msg);
	}

	public void onLoginResult(String result) {
		Log.d("U8SDK", "onLoginResult " + result);
		loginResult = result;
		try {
			mToken = new UToken(Integer.parseInt(new JSONObject(result).getString("uid")));
		} catch (Exception e) {
			Log.e("U8SDK", "login result without a numeric uid");
		}
	}

	public void onLogout() {
		Log.d("U8SDK", "onLogout");
		logoutCount++;
		mToken = new UToken(0);
	}

	public String getU8ServerURL() {
		return mParams.getString("U8_SERVER_URL");
	}

	public UToken getUToken() {
		return mToken;
	}

	public int getAppID() {
		return mParams.getInt("U8_APPID");
	}

	public int getCurrChannel() {
		return mParams.getInt("U8_Channel");
	}
}
