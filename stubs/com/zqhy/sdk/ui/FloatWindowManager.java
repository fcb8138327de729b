/*
 * Part of the stand-in for the channel's sign-in and billing SDK (not available here).
 */
package com.zqhy.sdk.ui;

import android.app.Activity;
import android.util.Log;

public class FloatWindowManager {
	private static FloatWindowManager sInstance = null;
	public boolean shown = false;

	public static FloatWindowManager getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new FloatWindowManager();
		}
		return sInstance;
	}

	public void showFloat() {
		shown = true;
		Log.d("FloatStandIn", "showFloat");
	}

	public void hideFloat() {
		shown = false;
		Log.d("FloatStandIn", "hideFloat");
	}

	public void destroyFloat() {
		shown = false;
		Log.d("FloatStandIn", "destroyFloat");
	}
}
