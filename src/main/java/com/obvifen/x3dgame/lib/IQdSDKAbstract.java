/*
 * Gives every platform SDK the same set of hooks as do-nothing methods that a platform subclass
 * overrides: login and logout, payment, activity lifecycle events, dialogs, statistics and a few
 * queries. Each default either does nothing or returns a fixed value, so a platform overrides only
 * what it supports and callers still get an answer for the rest. The constants are the login and
 * pay result codes, where a negative value means an error.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * 抽象接口，各个平台的sdk集成接口都是这一套抽象接口
 *
 */
public class IQdSDKAbstract {
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////常量定义////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	protected final static int LOGIN_STATE_ERROR 		= -1;
	/**
	 * The login codes run from -3 to 3. The values -1 to -3 are failures, 0 is the default
	 * logged-out state, and 1 to 3 mean success, in progress and pending.
	 */
	protected final static int LOGIN_STATE_UNKNOWN 		= -2;
	protected final static int LOGIN_STATE_NOT_INIT 	= -3;
	protected final static int LOGIN_STATE_NOT_LOGIN 	= 0;	//默认的未登录状态
	protected final static int LOGIN_STATE_SUCCESS 		= 1;
	protected final static int LOGIN_STATE_DOING_LOGIN 	= 2;
	protected final static int LOGIN_STATE_PENDING 		= 3;	//进入异步状态。不代表状态错误，只是中途需要执行一些耗时操作
	
	/**
	 * Pay errors reuse -1 to -3 with the same meanings as the login failures, so a bare number
	 * only means something together with the call that returned it.
	 */
	protected final static int PAY_ERROR 				= -1;
	protected final static int PAY_ERROR_UNKNOWN		= -2;
	protected final static int PAY_ERROR_NOT_INIT 		= -3;
	protected final static int PAY_ERROR_NOT_LOGIN		= -4;
	protected final static int PAY_ERROR_NO_ROLE		= -5;
	protected final static int PAY_ERROR_PLATFORM_ERROR = -6;
	protected final static int PAY_ERROR_ORDER_ERROR 	= -7;
	protected final static int PAY_ERROR_GAME_ERROR		= -8;
	/**
	 * Positive pay states match the login ones: 1 is success, 2 is in progress and 3 is pending.
	 */
	protected final static int PAY_STATE_DOING_PAY 		= 2;
	protected final static int PAY_STATE_SUCCESS 		= 1;
	protected final static int PAY_STATE_PENDING 		= 3;	//进入异步状态。不代表状态错误，只是中途需要执行一些耗时操作
	protected final static int LOGIN_BUTTON_LEFT		= 1;
	protected final static int LOGIN_BUTTON_RIGHT		= 2;
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////回调函数////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	public void _Qdinit(Activity act) { };
	public void _Qdlogin(String strUserID, String strAccessToken, String strChannelID, Object objMsg) { };
	public void _Qdlogout(String strChannelID) { };
	public void _Qdexit() { };
	/**
	 * The default reports 0, logged out, rather than an error or a not-initialised code.
	 */
	public int _QdgetLoginState(String strChannelID) { return LOGIN_STATE_NOT_LOGIN; }
	public void _QdopenPay(int iPayType, int iProductID, int iProductNum, int iServerID, int iRoleId,
			final int iBillOptionID, String strAttach,
			String strOrderName, String strOrderDesc, String strRoleName, float fPrice, String strCurrency, String strCallBackURL,
			String strInput1, String strInput2, String strInput3) { };
	public void _QdpreOpenLogin() { };
	public void _QdopenLogin() { };
	public void _QdopenYYBLogin(int buttonID) { }
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) { };
	public void _QdonStart() { };
	public void _QdonRestart() { };
	public void _QdonPause() { };
	public void _QdonResume() { };
	public void _QdonStop() { };
	public void _QdonNewIntent(Intent intent) { };
	public void _QdonDestory() { };
	public void _QdshowDialog(final String title, final String msg) { };
	public void _QdSendStatistic(final String type, final String param) { };
	public void _QdsetUserInfo(final int role_level, final int role_vip, final int role_zone, final String role_name, final String role_id, final String zone_name, 
			final String guild_name, final int gender, final String balance) { };
	/**
	 * App id, channel id and error text default to null, while anti-addiction defaults to an empty
	 * string, so callers must check for both.
	 */
	public String _QdgetPlatformAppId() { return null; };
	public String _QdgetChannelId() { return null; };
	public String _QdGetAntiAddiction() { return ""; };
	public void _QdplayAnimation(){};
	public String _QdgetError(String strChannelID) { return null;};
	public void _QdopenUserPanel() {};
	/**
	 * These answers are the strings "true" and "false", not booleans. By default notifications
	 * count as on, and push counts as open and not new.
	 */
	public String _QdCheckNotification()  { return "true"; };
	public void _QdOpenNotification()  {};
	public void _QdOpenGuideWebview(final String url) {};
	public String _QdIsCheckPushNew()  { return "false"; };
	public String _QdIsCheckPushOpen()  { return "true"; };
	public void _QdCallSdkFuncFromLua(int id, String param1, int param2) {};
	/**
	 * By default the runnable is never run and no SDK quit is reported.
	 */
	public void _QddoSdkQuit(final Runnable runnable) {};
	public boolean _QdisSdkQuit() {return false;};
	
}
