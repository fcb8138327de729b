/*
 * Part of the stand-in for the channel's sign-in and billing SDK (not available here).
 */
package com.zqhy.sdk.callback;

public interface InitCallBack {
	void onInitSuccess();
	void onInitFailure(String message);
}
