package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvifen.platform.PlatformConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台信息：渠道号、应用列表、应用包信息、通用SDK信息
 */
public class QdPlatInfo {
	private static QdPlatInfo sInstance = null;
	private Context mContext = null;

	/**
	 * Lazily created singleton. Call init before any method that reads mContext, because mContext
	 * stays null until then. QdCommonSDKApplication.onCreate makes that call.
	 */
	public static QdPlatInfo getInstance() {
		if (sInstance == null) {
			sInstance = new QdPlatInfo();
		}
		return sInstance;
	}

	public void init(Context context) {
		// Keeps the application context, so the static singleton never holds an Activity.
		mContext = context.getApplicationContext();
	}

	public String getDitchId() {
		return PlatformConfig.ChanelID;
	}

	public Map<String, String> getSystemAppList() {
		return getAppList(true);
	}

	public Map<String, String> getInstallAppList() {
		return getAppList(false);
	}

	// 包名 → 应用名
	private Map<String, String> getAppList(boolean system) {
		Map<String, String> map = new HashMap<String, String>();
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo info : packages) {
			ApplicationInfo app = info.applicationInfo;
			// Packages without applicationInfo are skipped rather than counted as either kind.
			if (app == null) {
				continue;
			}
			// A package is kept when its FLAG_SYSTEM state equals the request. true lists system
			// apps, false lists all the others.
			if (((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) == system) {
				map.put(info.packageName, String.valueOf(app.loadLabel(pm)));
			}
		}
		return map;
	}

	public Map<String, String> getAppPackageInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("packageName", mContext.getPackageName());
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			map.put("versionName", String.valueOf(info.versionName));
			map.put("versionCode", String.valueOf(info.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			QdLogger.e("QdPlatInfo", "package info not found");
		}
		return map;
	}

	public Map<String, String> getCommonSdkInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// Both values are read on every call, so later changes show up.
		map.put("commonGameID", ComSDKAbstract.AppId);
		map.put("ditchId", getDitchId());
		return map;
	}
}
