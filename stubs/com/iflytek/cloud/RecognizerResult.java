/*
 * Part of the stand-in for the speech-recognition service (not available here).
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String mResult;

	public RecognizerResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
