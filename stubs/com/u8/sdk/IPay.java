/*
 * Part of the stand-in for the U8 framework that hosts the channel plug-in (not available here).
 */
package com.u8.sdk;

public interface IPay {
	boolean isSupportMethod(String methodName);

	void pay(PayParams data);
}
