/*
 * Game activity that runs the superclass setup, then initializes the platform helper with a
 * PlatformSdk bound to itself and the permission helpers, and calls PermissionHelper again on
 * every resume.
 */
package com.obvifen.x3dgame;

import android.os.Bundle;

import com.obvifen.lib.PermissionHelper;
import com.obvifen.platform.PlatformSdk;
import com.obvifen.x3dgame.lib.PlatformHelper;

public class MainActivity extends X3DGameActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // Always call the superclass method
		PlatformHelper.init(new PlatformSdk(this), this);
		PermissionHelper.init(this);
		PermissionHelper.initGetDeviceInfo(this);
	}
	
	protected void onResume(){
		super.onResume();
		PermissionHelper.permissionResumeInit(this);
	}
}
