/*
 * Part of the stand-in for the U8 framework that hosts the channel plug-in (not available here).
 */
package com.u8.sdk;

import java.util.Map;

public class SDKParams {
	private final Map<String, String> mValues;

	public SDKParams(Map<String, String> values) {
		mValues = values;
	}

	public String getString(String key) {
		return mValues.get(key);
	}

	public int getInt(String key) {
		try {
			return Integer.parseInt(mValues.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
