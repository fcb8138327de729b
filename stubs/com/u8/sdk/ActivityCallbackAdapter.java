/*
 * Part of the stand-in for the U8 framework that hosts the channel plug-in (not available here).
 */
package com.u8.sdk;

public class ActivityCallbackAdapter {
	public void onCreate() {}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}
}
