/*
 * Part of the stand-in for the U8 framework that hosts the channel plug-in (not available here).
 */
package com.u8.sdk.log;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, "" + msg);
	}
}
