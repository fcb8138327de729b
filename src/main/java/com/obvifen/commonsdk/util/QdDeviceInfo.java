package com.obvifen.commonsdk.util;

import android.content.Context;

import com.obvifen.x3dgame.lib.DeviceInfoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息，取自DeviceInfoHelper
 */
public class QdDeviceInfo {
	private static QdDeviceInfo sInstance = null;
	private Context mContext = null;

	/**
	 * Lazily created singleton. The methods that pass mContext get null until init has run.
	 */
	public static QdDeviceInfo getInstance() {
		if (sInstance == null) {
			sInstance = new QdDeviceInfo();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public String getDevType() {
		return DeviceInfoHelper.getDevType();
	}

	public String getSystemVersion() {
		return DeviceInfoHelper.getSystemVersion();
	}

	public String getLocalMacAddress() {
		return DeviceInfoHelper.getLocalMacAddress(mContext);
	}

	public String getIMEI() {
		return DeviceInfoHelper.getIMEI(mContext);
	}

	/**
	 * Every call queries DeviceInfoHelper again. os is always "android", and values are stored
	 * exactly as the helper returns them.
	 */
	public Map<String, String> getDeviceInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("dev_model", getDevType());
		map.put("os", "android");
		map.put("os_ver", getSystemVersion());
		map.put("mac_addr", getLocalMacAddress());
		map.put("imei", getIMEI());
		map.put("device_id", DeviceInfoHelper.getDeviceId(mContext));
		map.put("net_type", DeviceInfoHelper.getNetworkType(mContext));
		return map;
	}
}
