/*
 * Part of the stand-in for the platform's sign-in and billing SDK: the SDK object's type and the
 * app id that init sets.
 */
package com.obvifen.commonsdk;

import java.util.Map;

public abstract class ComSDKAbstract {
	public static String AppId = null;

	public abstract void doCallFunc(int code, Object param, Map<String, Object> map, Runnable runnable);
}
