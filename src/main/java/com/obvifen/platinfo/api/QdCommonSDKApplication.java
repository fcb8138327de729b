package com.obvifen.platinfo.api;

import android.app.Application;

import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.util.QdDeviceInfo;

/**
 * 通用SDK的Application：用应用上下文准备平台信息与设备信息
 */
public class QdCommonSDKApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Both singletons need init before use. Doing it here gives them the application context
		// before any Activity runs.
		QdPlatInfo.getInstance().init(this);
		QdDeviceInfo.getInstance().init(this);
	}
}
