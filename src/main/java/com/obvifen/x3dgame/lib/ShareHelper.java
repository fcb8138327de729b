package com.obvifen.x3dgame.lib;

import android.content.Context;

/**
 * 分享助手，保存应用上下文
 */
public class ShareHelper {
	private static Context sContext = null;

	public static void InitJShare(Context context) {
		// Stores the context as given. Passing an Activity keeps it referenced statically.
		sContext = context;
	}
}
