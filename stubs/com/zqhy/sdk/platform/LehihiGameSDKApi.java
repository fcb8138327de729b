/*
 * Stand-in for the channel's sign-in and billing SDK (a service this project cannot reach).
 * Init succeeds; login signs in a user whose id, name and token it makes; pay answers unpaid
 * (only a test's own call may make it say paid); exit answers as a player who confirms.
 */
package com.zqhy.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.GameDataReFreshCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.GameDataParams;
import com.zqhy.sdk.model.PayParams;

import java.util.UUID;

public class LehihiGameSDKApi {
	private static final String TAG = "LehihiStandIn";
	private static LehihiGameSDKApi sInstance = null;
	private static boolean sPaid = false;
	private int mUserCount = 0;
	public ReLoginCallBack reLoginCallBack = null;
	public GameDataParams lastGameData = null;

	public static LehihiGameSDKApi getInstance() {
		if (sInstance == null) {
			sInstance = new LehihiGameSDKApi();
		}
		return sInstance;
	}

	/** Only a test's own call may make pay answer paid. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	public void init(Activity activity, int pid, String appKey, InitCallBack callBack) {
		Log.d(TAG, "init pid=" + pid);
		callBack.onInitSuccess();
	}

	public void registerReLoginCallBack(ReLoginCallBack callBack) {
		reLoginCallBack = callBack;
	}

	public void login(Activity activity, LoginCallBack callBack) {
		mUserCount++;
		String uid = String.valueOf(100000 + mUserCount);
		callBack.onLoginSuccess(uid, "player" + uid, UUID.randomUUID().toString().replace("-", ""));
	}

	public void reFreshGameData(Activity activity, GameDataParams params, GameDataReFreshCallBack callBack) {
		lastGameData = params;
		Log.d(TAG, "reFreshGameData op=" + params.op + " level=" + params.game_level);
		callBack.reFreshOk();
	}

	public void exit(Activity activity, int orientation, ExitCallBack callBack, Object extra) {
		callBack.onExit();
	}

	public void pay(Activity activity, PayParams params, PayCallBack callBack) {
		Log.d(TAG, "pay " + params.product_name + " " + params.amount);
		if (sPaid) {
			callBack.onPaySuccess("paid");
		} else {
			callBack.onPayFailure("未支付");
		}
	}
}
