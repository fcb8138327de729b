/*
 * Stand-in for the customer-service SDK (a service this project cannot reach): it keeps its
 * params and switch, logs each call, and tells the switch listener it is ready at init.
 */
package com.webus.sdk;

import android.app.Activity;
import android.util.Log;

import com.webus.sdk.utils.USListener;

import java.util.HashMap;
import java.util.Map;

public class QDWebusSdk {
	private static final String TAG = "WebusStandIn";
	public final Map<String, String> params = new HashMap<String, String>();
	public boolean on = false;
	private USListener mSwitchListener;
	private USListener mMessageListener;

	public void setSwitchListener(USListener listener) {
		mSwitchListener = listener;
	}

	public void setMessageListener(USListener listener) {
		mMessageListener = listener;
	}

	public void init(Activity activity, String appId, String ditchId) {
		Log.d(TAG, "init " + appId + " " + ditchId);
		if (mSwitchListener != null) {
			mSwitchListener.qdServiceCallFunc();
		}
	}

	public int getMsgNum() {
		return 0;
	}

	public void setParams(Map<String, String> p) {
		params.putAll(p);
		Log.d(TAG, "setParams " + p);
	}

	public void setSingleParam(String key, String value) {
		params.put(key, value);
		Log.d(TAG, "setSingleParam " + key + "=" + value);
	}

	public void setOn(boolean b) {
		on = b;
		Log.d(TAG, "setOn " + b);
	}

	public void enterServer(Activity activity) {
		Log.d(TAG, "enterServer " + params);
	}

	public void startChatView(Activity activity, boolean b) {
		Log.d(TAG, "startChatView " + b);
	}

	public void startSVIPPage(Activity activity) {
		Log.d(TAG, "startSVIPPage");
	}

	public void startQuesPage(Activity activity, String logPath) {
		Log.d(TAG, "startQuesPage " + logPath);
	}

	public void logout() {
		params.clear();
		Log.d(TAG, "logout");
	}

	public void onDestory() {
		Log.d(TAG, "onDestory");
	}
}
