/*
 * Part of the stand-in for the speech-recognition service (not available here).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		Log.d("SpeechStandIn", "createUtility " + params);
		return new SpeechUtility();
	}
}
