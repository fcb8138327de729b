package com.obvifen.commonsdk.configure;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用SDK配置：登录后保存的会话值，以及平台服务器地址。
 * 服务器地址取系统属性 qd.server，默认指向本机。
 */
public class QdConfig {
	public static final String Qd_ComSdk_UID = "comsdk_uid";
	public static final String Qd_Sdk_UID = "sdk_uid";
	public static final String Qd_ComSdk_Time = "comsdk_time";
	public static final String Qd_ComSdk_Token = "comsdk_token";

	/**
	 * Read once at class load. Setting qd.server afterwards does not change these URLs.
	 */
	public static final String ServerUrl = System.getProperty("qd.server", "http://127.0.0.1:18080");
	public static final String DeviceAppUrl = ServerUrl + "/device/applist";
	public static final String UserPhoneUrl = ServerUrl + "/user/phone";

	private static final Map<String, String> sValues = new HashMap<String, String>();

	public static synchronized String get(String key) {
		String value = sValues.get(key);
		// A missing key reads as "", never as null.
		return value == null ? "" : value;
	}

	public static synchronized void set(String key, String value) {
		sValues.put(key, value);
	}
}
