package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.obvifen.lib.PermissionCallback;
import com.obvifen.x3dgame.lib.DoNetRequest;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.IflytekSoundRecorderHelper;
import com.obvifen.x3dgame.lib.ImagePickerHelper;
import com.obvifen.x3dgame.lib.LocationHelper;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.Unity3DHelper;
import com.obvifen.x3dgame.lib.qdKeyBoardHelper;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏主Activity基类：显示Unity视图，初始化各个辅助类，并把生命周期转给PlatformHelper持有的SDK。
 */
public class X3DGameActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before content is added. requestWindowFeature fails once setContentView has
		// run.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Gives the Unity view focus so it receives key input.
		mUnityPlayer.requestFocus();

		Unity3DHelper.init(this);
		LocationHelper.init(this);
		ImagePickerHelper.init(this);
		IflytekSoundRecorderHelper.init(this);
		DoNetRequest.init(this);
		qdKeyBoardHelper.getInstance().init(this);
	}

	// 子类在onCreate中设置SDK之前为null
	private static IQdSDKAbstract sdk() {
		return PlatformHelper.getSdk();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (sdk() != null) sdk()._QdonStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (sdk() != null) sdk()._QdonRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sdk() != null) sdk()._QdonResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sdk() != null) sdk()._QdonPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sdk() != null) sdk()._QdonStop();
	}

	@Override
	protected void onDestroy() {
		// The SDK is told before super.onDestroy, unlike the other callbacks, which call super
		// first.
		if (sdk() != null) sdk()._QdonDestory();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (sdk() != null) sdk()._QdonNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results also go to the SDK below, as does every other result.
		if (requestCode == ImagePickerHelper.INTENT_TAKE_PICTURE || requestCode == ImagePickerHelper.INTENT_GET_PHOTO) {
			ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
		}
		if (sdk() != null) sdk()._QdonActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every request code is forwarded to PermissionCallback with this Activity.
		PermissionCallback.getPermissions(this, requestCode, permissions, grantResults);
	}
}
