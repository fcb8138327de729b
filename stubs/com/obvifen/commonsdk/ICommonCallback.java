/*
 * Part of the stand-in for the platform's sign-in and billing SDK (not available here).
 */
package com.obvifen.commonsdk;

import android.os.Bundle;

public interface ICommonCallback {
	void commonCallFunc(int code, int status, String msg, Bundle bundle);
}
