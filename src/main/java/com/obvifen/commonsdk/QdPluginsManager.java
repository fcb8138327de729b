package com.obvifen.commonsdk;

/**
 * 检查可选插件是否打包进了应用
 */
public class QdPluginsManager {
	private static QdPluginsManager sInstance = null;

	public static QdPluginsManager getInstance() {
		if (sInstance == null) {
			sInstance = new QdPluginsManager();
		}
		return sInstance;
	}

	/**
	 * Only checks whether the class can be loaded. Class.forName also initializes it, but never
	 * creates an instance.
	 */
	public boolean hasWebusPlugin() {
		try {
			Class.forName("com.webus.sdk.QDWebusSdk");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
