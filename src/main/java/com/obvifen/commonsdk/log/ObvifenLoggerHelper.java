package com.obvifen.commonsdk.log;

import android.util.Log;

import java.util.Map;

public class ObvifenLoggerHelper {
	public static void debug(String tag, String msg) {
		// "" + msg makes a null msg log as the text "null".
		Log.d(tag, "" + msg);
	}

	public static void HttpLog(String tag, String url, Map<String, String> params) {
		// params is printed through Map.toString, in the map's iteration order.
		Log.d(tag, "http " + url + " " + params);
	}
}
