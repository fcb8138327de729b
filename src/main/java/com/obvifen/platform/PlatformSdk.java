/*
 * Routes the game's platform calls (IQdSDKAbstract) to a common SDK reached through
 * CommonSdkFactory and to a QDWebusSdk instance, and passes results back to Unity scripts. Most
 * game-facing methods build a HashMap of string parameters and post a doCallFunc request with a
 * numeric code onto the activity's UI thread. The SDK's answers all arrive in the single
 * ICommonCallback field, whose switch updates login state, anti-addiction status and user info and
 * forwards data to scripts. Role data builds up in userInfoMap from _QdsetUserInfo and
 * _QdSendStatistic, and doStatistic snapshots it to report enter-server, create-role and
 * level-change events to both SDKs. Logout resets canenterserver, and the logout-success callback
 * also clears haveMessage and userInfoMap, so enter-server is reported once per session.
 */
package com.obvifen.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.QdLogger;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.QdPluginsManager;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;
import com.unity3d.player.UnityPlayer;
import com.webus.sdk.QDWebusSdk;
import com.webus.sdk.utils.USListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSdk extends IQdSDKAbstract
{
	/**
	 * Set by _Qdinit; every getSdk call here passes it as context, and UI work is posted through
	 * its runOnUiThread.
	 */
	private Activity mContext = null;
	/*1 为登录状态 0 为未登录*/
	private int mLoginState = 0;//0:logout; 1:login

	private static final String TAG = PlatformSdk.class.getName();
	/**
	 * Role snapshot with string values under pid, rid, platformUserId, sid, serverName, roleName,
	 * roleLevel and roleCTime. It is null until _QdsetUserInfo or _QdSendStatistic creates it, and
	 * the logout-success callback sets it back to null, which makes doStatistic report nothing.
	 */
	private Map<String,Object>  userInfoMap =null;

	/**
	 * Filled from manifest meta-data with its first 8 characters dropped, and read later by the
	 * queued webusSDK.init. It stays null if the package lookup fails.
	 */
	private String CommonSDK_AppID 	 =null; 	//app id
	private String CommonSDK_AppKey  =null;		//app key

	public static boolean isSdkExit=false;

	/**
	 * Cleared after the first enterServer report in _QdsetUserInfo and set again by _Qdlogout and
	 * by logout success, so repeated user-info updates within one session report entering only
	 * once.
	 */
	private boolean canenterserver=true;			//是否可以调用webus进入服务器

	/**
	 * Only the createRole branch of doStatistic checks it. _QdsetUserInfo sets it and the
	 * logout-success callback clears it.
	 */
	private boolean haveMessage=false;				//是否有用户信息

	private boolean isPreLogin=false;				//是否已经预登录，预登录只执行一次
	/**
	 * Static, so each new PlatformSdk overwrites the instance that every other instance and both
	 * listeners use.
	 */
	private static QDWebusSdk webusSDK = null;
	/**
	 * Path of the app-specific external files directory named x3dgame.log; it is handed to
	 * startQuesPage.
	 */
	private static String logPath = null;
	/**
	 * Stays "default" until a login-success bundle carries an anti_addiction key, and logout does
	 * not reset it.
	 */
	private String _antiAddiction = "default";	//是否是防沉迷用户

	/**
	 * All initialization happens at construction, through the same overridden _Qdinit entry point.
	 */
	public PlatformSdk(Activity activity){
		_Qdinit(activity);
	}

	/**
	 * Stores the activity, queues the manifest read and common-SDK requests 1 and 4004, builds the
	 * webus SDK with its two listeners, then queues webusSDK.init behind that work.
	 */
	@Override
	public void _Qdinit(Activity activity) {
		mContext = activity;
		Log.d(TAG,"qd init call.");

		// The manifest read and the SDK init run on the UI thread: at once when called there,
		// else later; webusSDK.init is queued after them below so it sees CommonSDK_AppID.
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
			
				try {
					ApplicationInfo appInfo =mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);

					CommonSDK_AppID = appInfo.metaData.getString("CommonSDK_AppID");
					// Drops the first 8 characters, so a stored value "abcdefgh1234" becomes
					// "1234"; the app key below is cut the same way.
					CommonSDK_AppID=CommonSDK_AppID.substring(8);
					CommonSDK_AppKey = appInfo.metaData.getString("CommonSDK_AppKey");
					CommonSDK_AppKey=CommonSDK_AppKey.substring(8);
					Log.e("x3dgame","CommonSDK_AppID : "+CommonSDK_AppID);

					
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG,"Can't Read the appid and token from mainfest");
					e.printStackTrace();
				}

				// If the manifest lookup failed, appid and appkey go into this map as null.
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("appid", CommonSDK_AppID);
				map.put("appkey", CommonSDK_AppKey);
			
				// Code 1 carries the app credentials, and 4004 follows with no parameters in the
				// same UI-thread run, so the order is fixed.
				CommonSdkFactory.getSdk(mContext , callback).doCallFunc(1,null,map,null);
			
				CommonSdkFactory.getSdk(mContext,callback).doCallFunc(4004, null, null, null);
			}		
		});

		// Computed at once on the calling thread, so logPath is set before any later showQuesPage
		// call.
		logPath = mContext.getExternalFilesDir("x3dgame.log").toString();
		USListener switchListener = new USListener() {
			@Override
			public void qdServiceCallFunc() {
				Log.d("Webus","Webus is ready");
			}
		};
		// Sends the webus unread count to the GameMain object's CallScriptFunc as JSON, for
		// example {"callback":"customer_state","data":"3"} when the count is 3.
		USListener messageListener = new USListener() {
			@Override
			public void qdServiceCallFunc() {
				// Concatenating with "" turns the numeric count into text.
				String temp =""+webusSDK.getMsgNum();
				try {
					Log.d(TAG, "CallScriptFunc 30");
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("callback", "customer_state");
					jsonObject.put("data", temp);
					UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		webusSDK= new QDWebusSdk();
		webusSDK.setSwitchListener(switchListener);
		webusSDK.setMessageListener(messageListener);
		// Read now on the calling thread and captured as final for the queued init; trim removes
		// surrounding whitespace.
		final String ditchId = QdPlatInfo.getInstance().getDitchId().trim();
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				webusSDK.init(mContext,CommonSDK_AppID, ditchId);
			}
		});
	}

	/**
	 * Finishes the activity, then ends the process; only callback code 142 reaches it.
	 */
	private void exit() {
		mContext.finish();
		System.exit(0);
	}

	/**
	 * Overwrites the role fields of userInfoMap while keeping other keys such as roleCTime, marks
	 * user info as present and, on the first call since construction or logout, reports
	 * enterServer; extra is not stored.
	 */
	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
							   String platformUserName, String serverName, String roleName,
							   int roleLevel, String extra) {
		print("game call sdk set User Info");
		if (userInfoMap==null)
		{
			userInfoMap = new HashMap<String, Object>();
		}

		//服务器名为空时使用默认名
		if(serverName == null || serverName.length() ==0)
		{
			// Example: sid 12 with an empty serverName gives "12服".
			serverName = sid +"服";
		}

		userInfoMap.put("pid", String.valueOf(pid));					//游戏在渠道的id
		userInfoMap.put("rid", String.valueOf(rid));					//角色号
		// With a String argument, String.valueOf(Object) is chosen, so a null user id or name
		// becomes the text "null" rather than a null map value.
		userInfoMap.put("platformUserId", String.valueOf(platformUserId));			//渠道用户id
		userInfoMap.put("platformUserName", String.valueOf(platformUserName));		//渠道用户名
		userInfoMap.put("sid", String.valueOf(sid));					//服务器ID
		userInfoMap.put("serverName", String.valueOf(serverName));			//服务器名称
		userInfoMap.put("roleName", String.valueOf(roleName));			//角色名
		userInfoMap.put("roleLevel", String.valueOf(roleLevel));			//角色等级

		haveMessage = true;//是否有用户信息
		// doStatistic reads the map just filled, so the enterServer report carries these values;
		// clearing the flag afterwards makes later calls only update the map.
		if(canenterserver)
		{
			doStatistic("enterServer");
			canenterserver = false;
		}
	}

	/**
	 * Sends the credentials, the device id as strparam and userdata as objparam under code 2; the
	 * callback's login cases handle the outcome.
	 */
	@Override
	public void _Qdlogin(String username, String password, String deviceid,
						 Object userdata) {
		print("game call sdk login");
		final Map<String,Object> map = new HashMap<String, Object>();
		map.put("username", username);
		map.put("passwd", password);
		map.put("strparam", deviceid);
		map.put("objparam", userdata);

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext ,callback).doCallFunc(2,null,map,null);
			}
		});

	}

	/**
	 * Before requesting code 18, tells scripts through customer_is_open whether a webus plugin is
	 * present, "1" or "0".
	 */
	@Override
	public void _QdopenLogin() {
		print("game call sdk openlogin");

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (QdPluginsManager.getInstance().hasWebusPlugin()) {
					PlatformInterfaceManager.Instance().CallScriptFunc("customer_is_open", "1");
				} else {
					PlatformInterfaceManager.Instance().CallScriptFunc("customer_is_open", "0");
				}

				CommonSdkFactory.getSdk(mContext,callback).doCallFunc(18,null,null,null);
			};
		});


	}

	/**
	 * The caller's Runnable goes to the SDK as the fourth argument of code 17; this method never
	 * runs it itself.
	 */
	@Override
	public void _QddoSdkQuit(final Runnable run) {
		print("game call sdk quit");
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext,callback).doCallFunc(17, null, null, run);
			}
		});
	}

	/**
	 * Returns true whatever the SDK state.
	 */
	@Override
	public boolean _QdisSdkQuit() {
		return true;
	}

	/**
	 * Re-enables enterServer reporting at once, then on the UI thread sends code 10 with the
	 * username and logs out of webus. userInfoMap and haveMessage stay until the logout-success
	 * callback clears them.
	 */
	@Override
	public void _Qdlogout(String username) {
		canenterserver = true;
		print("game call sdk logout");
		final Map<String,Object> map = new HashMap<String, Object>();
		map.put("username", username);
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext,callback).doCallFunc(10, null, map,null);
				webusSDK.logout();

			}
		});

	}

	/**
	 * synchronized guards only the dispatch; the posted Runnables get a copy of userInfoMap taken
	 * now, so a logout that clears it before they run on the UI thread does not reach them.
	 */
	private synchronized void doStatistic(String info){
		{
			Log.e("doStatistic", "action="+info);
			Log.e("doStatistic", "userInfoMap="+ userInfoMap);
			Log.e("doStatistic", "haveMessage="+ haveMessage);
			if(userInfoMap!=null){
				final Map<String,Object> roleMap = new HashMap<String, Object>(userInfoMap);
				// Action names other than createRole, levelChange and enterServer report nothing.
				// createRole also needs haveMessage, so a role created before _QdsetUserInfo in
				// this session is not reported.
				if(info!=null && info.equals("createRole")){
					if (haveMessage) {
						print("createRole-doStatistic");
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CommonSdkFactory.getSdk(mContext,callback).doCallFunc(2001, null, roleMap,null);
								// Create-role and level-change both push only the new level to
								// webus, while enter-server pushes the full parameter set.
								setWebusOnLevelUp(roleMap);
							}
						});
					}
				}else if(info!=null && info.equals("levelChange")){
					print("levelChange-doStatistic");
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CommonSdkFactory.getSdk(mContext,callback).doCallFunc(2002,null,roleMap,null);
							Log.e("webuslevelup", "webuslevelup");
							setWebusOnLevelUp(roleMap);
						}
					});
				}else if(info!=null && info.equals("enterServer")){
					print("enterServer-doStatistic");
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CommonSdkFactory.getSdk(mContext,callback).doCallFunc(2101,null,roleMap,null);
							setWebusOnEnterServer(roleMap);
						}
					});
				}

			}
		}

	}

	/**
	 * 充值接口
	 */
	@Override
	public void _QdopenPay(final int chargeId, final int amount, final int price, final int pid,
						   final int sid, final int rid, final String platformUserId,
						   final String platformUserName, final String serverName,
						   final String moneyName, final float exchange,
						   final String roleName, final String extra,
						   final String ext1, final String ext2, final String ext3){
		// Numeric arguments are stored as decimal strings, and the description joins amount and
		// currency name: amount 60 with moneyName "gold" gives "60gold". The finished map goes out
		// as code 7 on the UI thread.
		print("game call sdk open pay");
		final Map<String,Object> map = new HashMap<String, Object>();
		map.put("pid",String.valueOf(pid));						//游戏在渠道的id
		Log.i("testPay==", " pid is: "+pid);
		map.put("chargeId",String.valueOf(chargeId));				//商品id
		Log.i("testPay==", " chargeId is: "+chargeId);
		map.put("price", String.valueOf(price));						//商品价格(元)
		Log.i("testPay==", " price is: "+price);
		map.put("amount", String.valueOf(amount));					//商品数量
		Log.i("testPay==", " amount is: "+amount);
		map.put("rid", String.valueOf(rid));						//角色id
		Log.i("testPay==", " rid is: "+rid);
		map.put("platformUserId", platformUserId);			//渠道用户id
		Log.i("testPay==", " platformUserId is: "+platformUserId);
		map.put("platformUserName", platformUserName);		//渠道用户名
		Log.i("testPay==", " platformUserName is: "+platformUserName);
		map.put("sid", String.valueOf(sid));						//服务器ID
		Log.i("testPay==", " sid is: "+sid);
		map.put("serverName", serverName);					//服务器名称
		Log.i("testPay==", " serverName is: "+serverName);
		map.put("moneyName", moneyName);						//货币名称
		Log.i("testPay==", " moneyName is: "+moneyName);
		// A float exchange of 10 is stored as "10.0".
		map.put("exchange", String.valueOf(exchange));			//货币兑换比例
		Log.i("testPay==", " exchange is: "+exchange);
		map.put("roleName", roleName);						//角色名
		Log.i("testPay==", " roleName is: "+roleName);
		map.put("description", amount+moneyName);				//商品描述
		map.put("extra", extra);								//透传字段
		Log.i("testPay==", " extra is: "+extra);
		map.put("ext1", ext1);								//透传字段
		Log.i("testPay==", " ext1 is: "+ext1);
		map.put("ext2", ext2);								//透传字段
		Log.i("testPay==", " ext2 is: "+ext2);
		map.put("ext3", ext3);								//透传字段
		Log.i("testPay==", " ext3 is: "+ext3);

		// GameName is a fixed, non-empty string, so gameName is always added.
		if (PlatformConfig.GameName!=null&&!PlatformConfig.GameName.equals("")) {
			map.put("gameName", PlatformConfig.GameName);				//游戏名称

		}
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext ,callback).doCallFunc(7, null, map,null);

			}
		});

	}

	/**
	 * Runs after the base class and reaches the SDK on the calling thread rather than the UI
	 * thread; the Intent goes into the map unchanged.
	 */
	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
		super._QdonActivityResult(requestCode, resultCode, data);
		print("game call sdk on activity result");
		final Map<String,Object> map = new HashMap<String, Object>();
		map.put("requestCode", requestCode);
		map.put("resultCode", resultCode);
		map.put("data", data);
		CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1003,null,map,null);
	}

	/**
	 * override on Pause
	 */
	@Override
	public void _QdonPause(){
		print("game call sdk onPause");
		super._QdonPause();
		// Forwarded synchronously after the base class. The other lifecycle hooks below follow the
		// same pattern with their own codes, except _QdonDestory, which posts to the UI thread.
		CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1001,null,null,null);
	}


	/**
	 * override on Resume
	 */
	@Override
	public void _QdonResume(){
		print("game call sdk onResume");
		super._QdonResume();
		CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1000,null,null,null);
		Log.d(TAG, "_QdonResume end");
	}

	/**
	 * override, when activity is onDestory
	 */
	@Override
	public void _QdonDestory(){
		// Queued so the SDK and webus teardown run on the UI thread; no base-class method is
		// called here.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1002,null,null,null);
				webusSDK.onDestory();
			}
		});
	}

	/**
	 * override, when activity is onStop
	 */
	@Override
	public void _QdonStop() {
		print("game call sdk onStop");
		super._QdonStop();
		CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1006,null,null,null);
	}

	/**
	 * override, when activity is onStart
	 */
	@Override
	public void _QdonStart() {
		print("game call sdk onStart");
		super._QdonStart();
		CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1005,null,null,null);
	}


	@Override
	public void _QdonRestart(){
		print("game call sdk onRestart");
		super._QdonRestart();
		CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1007,null,null,null);
	}

	@Override
	public void _QdonNewIntent(Intent intent)
	{
		print("game call sdk onNewIntent");
		super._QdonRestart();
		final Map<String,Object> map = new HashMap<String, Object>();
		map.put("intent", intent);
		CommonSdkFactory.getSdk(mContext,callback).doCallFunc(1008,null,map,null);
	}

	/**
	 * rewrite for the get qd app id
	 */
	@Override
	public String _QdgetPlatformAppId() {
		// Reads the manifest again instead of using the cached field, with the same 8-character
		// cut, so it does not depend on _Qdinit's queued read having run. A failed package lookup
		// returns "error".
		String appid ="";
		try {
			appid = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("CommonSDK_AppID");
			appid = appid.substring(8);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appid="error";
		}
		return appid;
	}
	
	@Override
	public void _QdplayAnimation(){
	
	}
	
	private void print(String message){
		Log.e("GamePlatform", ""+message);		
	}
	
	/**
	 * Shared by every getSdk call in this class, so results of all requests arrive in this one
	 * switch; codes without a case are ignored.
	 */
	ICommonCallback callback = new ICommonCallback() {

		@Override
		public void commonCallFunc(int code, int status, String msg,
				Bundle bundle) {
			print("common Call Func ");
			switch(code){
			//init
			case 100:
				print("sdk do init success");
				break;
			case 101:
				print("sdk do init fail");
				break;

				//login
			case 110:			
			case 115:		
				print("sdk do login success");
				mLoginState = 1;
				// Keys are sorted, each key and value is added as a pair, and values are
				// concatenated in key order into sign_str. For bundle a="1", b="2" this gives
				// pairs [a,1,b,2] and sign_str "12". With status 10 a sign pair holding the hex
				// MD5 of sign_str is appended.
				ArrayList<String> array = new ArrayList<String>();	
				ArrayList<String> sign_array = new ArrayList<String>();
				String sign_str = "";
				for(String key:bundle.keySet()){
					array.add(key);
				}

				Collections.sort(array);
				for(int i=0;i<array.size();i++){
					String key = array.get(i);
					// Every bundle value must be a String for this cast.
					String value = (String)bundle.get(key);
					// This value is what _QdGetAntiAddiction returns from now on.
					if (key.equals("anti_addiction")) {
						_antiAddiction = value;
					}
					print(key+" : "+value);
					sign_str = sign_str + value;
					sign_array.add(key);
					sign_array.add(value);
				}
				print(sign_str);
				if(status == 10){
					sign_array.add("sign");
					sign_array.add(Md5(sign_str));
				}
				
				String[] strings = sign_array.toArray(new String[sign_array.size()]);
				// Entries are always added in twos, so the array has even length and each step
				// prints one key with its value.
				for(int i =0;i<strings.length;i+=2){
					print(strings[i] +" :  "+strings[i+1]);
				}		
				// mLoginState is 1 here; three empty strings and the key/value array go to
				// PlatformHelper.
				PlatformHelper.loginResult(mLoginState, "", "", "", strings);
				break;

			case 111:
				print("sdk do login fail");
				break;

			case 113:
				print("sdk do login cancel");
				break;

				//logout
			case 120:
				// With userInfoMap null, doStatistic reports nothing until new role data arrives;
				// Logout then notifies PlatformHelper.
				print("sdk do logout success");
				mLoginState = 0;
				userInfoMap = null;
				canenterserver = true;//是否可重新调用enterServer
				haveMessage=false;//用户信息是否有了
				Logout();
				break;
			case 121:
				print("sdk do logout fail");
				break;

				//quit
			case 143:
				print("sdk do game exit cancel");
				break;
			// If PlatformInterfaceDelegation.exit_flag is set, scripts handle exit through
			// exit_game. Otherwise a native dialog asks for confirmation; its confirm button sends
			// QuitGame to Unity and then ends the process, and cancel only closes the dialog.
			case 144:
				print("sdk do game exit confirm");
				mContext.runOnUiThread(new Runnable(){
					public void run(){
						if (PlatformInterfaceDelegation.exit_flag) {
							PlatformInterfaceManager.Instance().CallScriptFunc("exit_game","");
						} else {

							/*游戏内部退出界面*/
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setMessage("是否确认退出游戏");
							builder.setTitle("提示");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Log.e("x3dgame","GameMain -- > QuitGame");
									UnityPlayer.UnitySendMessage("GameMain","QuitGame", "quit");
									System.exit(0);

								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							// 创建并显示对话框
							builder.create().show();
						}

					}
				});

				break;
			case 142:
				print("sdk do game exit");
				exit();
				break;
			case 4000:
				// Only bundles carrying pay_msg are forwarded: type "1" goes to Eject_PayMsg, "2"
				// goes to PayLimit_ToReal, and any other type is dropped.
				if (bundle != null && bundle.containsKey("pay_msg")) {
					String type = bundle.getString("type");

					String msg1 = bundle.getString("pay_msg");
					if (type!=null&&type.equals("1")) {//支付接口回调
						PlatformInterfaceManager.Instance().CallScriptFunc("Eject_PayMsg",msg1);
					} else if (type!=null&&type.equals("2")) {//支付限制回调
						PlatformInterfaceManager.Instance().CallScriptFunc("PayLimit_ToReal",msg1);
					}
				}
				break;

			case 2001:
				// A null bundle is only logged; otherwise the canselect value, which may be null,
				// goes to selectS_call.
				if (bundle == null) {
					Log.e("SELECTS", "game call Do_Can_Select_Server is null");
					break;
				}else{
					Log.e("SELECTS", "game call Do_Can_Select_Server:"+bundle.toString());
					final String canSelect =bundle.getString("canselect");
					PlatformInterfaceManager.Instance().CallScriptFunc("selectS_call",canSelect);
				}

				break;

			// user_type and gift_qualification are each forwarded independently when present, to
			// Anti and Anti_gift.
			case 5001:
				if (bundle != null) {
					Log.e("SELECTS", "game call Do_Retuen_Anti_Sign:"+bundle.toString());
					if(bundle.containsKey("user_type")){
						String temp = bundle.getString("user_type");
						QdLogger.e(TAG, "anti usertype"+temp);
						PlatformInterfaceManager.Instance().CallScriptFunc("Anti",temp);
					}
					if(bundle.containsKey("gift_qualification")){
						String gift_qualification = bundle.getString("gift_qualification");
						QdLogger.e(TAG, "anti gift_qualification"+gift_qualification);
						PlatformInterfaceManager.Instance().CallScriptFunc("Anti_gift",gift_qualification);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void Logout() {
		PlatformHelper.logoutCallback();
	}

	/**
	 * Digests the platform-default-charset bytes and hex-encodes them two lowercase digits per
	 * byte, giving 32 characters, or "" if MD5 is unavailable.
	 */
	private static String Md5(String plainText) {
		StringBuffer buf = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed: byte -1 becomes 255 and then "ff", while byte 10 gives
				// "a" and is padded to "0a".
				i = b[offset];
				if (i < 0)
					i += 256;
				if (Integer.toHexString(i).length() == 1)
					buf.append("0").append(Integer.toHexString(i));
				else
					buf.append(Integer.toHexString(i));
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

		return buf.toString();
	}

	@Override
	public void _QdshowDialog(String title, String msg) {
	}


	@Override
	public void _QdopenUserPanel() {
		print("game call openUserPanel");					
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext ,callback).doCallFunc(9, null, null,null);								
			}
		});
		
	}
	
	/**
	 * Sends the state string under the username key as code 12 and returns 0 at once, without
	 * reading mLoginState or any reply.
	 */
	@Override
	public int _QdgetLoginState(String state) {
		print("game call sdk login state");
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", state);
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(12, null, map, null);
			}
		});
		return 0;
	}

	/**
	 * sid, rid, platformUserId, roleLevel and roleName must all be present, since each is read
	 * through toString(). The values are trimmed and renamed to the webus keys serverid, roleid,
	 * uid, level and username.
	 */
	private void setWebusOnEnterServer(Map<String,Object> userInfoMap){
		String SERVER_ID =userInfoMap.get("sid").toString().trim();
		String ROLE_ID = userInfoMap.get("rid").toString().trim();
		String USER_ID = userInfoMap.get("platformUserId").toString().trim();
		String LEVEL =userInfoMap.get("roleLevel").toString().trim();
		String ROLE_NAME = userInfoMap.get("roleName").toString().trim();

		Map<String,String> params = new HashMap<String,String>();
		params.put("serverid", SERVER_ID);
		params.put("uid", USER_ID);
		params.put("username", ROLE_NAME);
		params.put("roleid", ROLE_ID);
		params.put("level", LEVEL);
		webusSDK.setParams(params);

		// Called from a UI-thread Runnable, so this post runs enterServer in a later UI-thread
		// pass, after setParams has been applied.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webusSDK.enterServer(mContext);
			}
		});
	}

	/**
	 * Only the trimmed level is sent, as a single webus parameter.
	 */
	private void setWebusOnLevelUp(Map<String,Object> userInfoMap){
		String LEVEL =userInfoMap.get("roleLevel").toString().trim();
		webusSDK.setSingleParam("level", LEVEL);

	}

	/**
	 * Only "0" after trimming passes false to startChatView; any other text passes true.
	 */
	private void showChatView(String status){
		if(status.trim().equals("0")){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webusSDK.startChatView(mContext, false);
				}
			});
		}else{
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webusSDK.startChatView(mContext, true);
				}
			});
		}

	}

	/**
	 * Expects JSON with charge, vip and username strings. If parsing or any key fails, no
	 * parameter is set, but the page is still opened.
	 */
	private void showSVIPPage(String table){
		try {
			JSONObject params = new JSONObject(table);
			String CHARGE = params.getString("charge");
			String VIP  = params.getString("vip");
			String USER_NAME = params.getString("username");

			webusSDK.setSingleParam("charge", CHARGE);
			webusSDK.setSingleParam("vip", VIP);
			webusSDK.setSingleParam("username", USER_NAME);
		} catch (JSONException e) {
			Log.e(TAG,"sendSDKStatistic fatal error: msg of case 23 is no json string");
		}
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				webusSDK.startSVIPPage(mContext);

			}
		});
	}

	/**
	 * Same parameter handling as showSVIPPage, then calls startQuesPage with logPath.
	 */
	private void showQuesPage(String table){
		try {
			JSONObject params = new JSONObject(table);
			String CHARGE = params.getString("charge");
			String VIP  = params.getString("vip");
			String USER_NAME = params.getString("username");

			webusSDK.setSingleParam("charge", CHARGE);
			webusSDK.setSingleParam("vip", VIP);
			webusSDK.setSingleParam("username", USER_NAME);
		} catch (JSONException e) {
			Log.e(TAG,"sendSDKStatistic fatal error: msg of case 20 is no json string");
		}
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webusSDK.startQuesPage(mContext,logPath);
			}
		});
	}

	/**
	 * Only "1" turns webus on; any other non-null text turns it off, and null leaves it unchanged.
	 */
	private void webusSwitch(String table){
		if(table!=null){
			if(table.equals("1")){
				webusSDK.setOn(true);
			}else{
				webusSDK.setOn(false);
			}

		}
	}

	/**
	 * Returns the notification permission as "true" or "false" text, and assumes "true" below
	 * KITKAT. Above N it calls the hidden areNotificationsEnabledForPackage on the
	 * NotificationManager's service by reflection, answering "true" if that fails. From KITKAT
	 * through N it calls checkOpNoThrow for OP_POST_NOTIFICATION, answering "true" only for
	 * MODE_ALLOWED and "false" on any reflection error.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public String _QdCheckNotification() {
		ObvifenLoggerHelper.debug(TAG,"lua call CheckNotification");
		ObvifenLoggerHelper.debug(TAG,"Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT +",Build.VERSION_CODES.KITKAT = " + Build.VERSION_CODES.KITKAT);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ObvifenLoggerHelper.debug(TAG,"Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
			AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = mContext.getApplicationInfo();
			String pkg = mContext.getApplicationContext().getPackageName();
			ObvifenLoggerHelper.debug(TAG,"getPackageName  = " + pkg);
			int uid = appInfo.uid;
			ObvifenLoggerHelper.debug(TAG,"appInfo uid  = " + uid);
			Class appOpsClazz = null;
			try {
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

					try {
						NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
						Method method = nMgr.getClass().getDeclaredMethod("getService");
						method.setAccessible(true);
						Object invoke = method.invoke(nMgr);


						Method method2 = invoke.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
						method2.setAccessible(true);
						ObvifenLoggerHelper.debug(TAG,"(Boolean) method.invoke(sService, pkg, uid)" + (Boolean) (method2.invoke(invoke, pkg, uid)));
						return (Boolean) (method2.invoke(invoke, pkg, uid)) ? "true" : "false";
					} catch (Exception e) {
						ObvifenLoggerHelper.debug(TAG,"Build.VERSION.SDK_INT >= 26 Exception e " + e.toString());
						return "true";
					}
				} else {
					appOpsClazz = Class.forName(AppOpsManager.class.getName());
					Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
					Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");

					// OP_POST_NOTIFICATION is read as a static field, so the object passed to get
					// is ignored.
					int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
					ObvifenLoggerHelper.debug(TAG,"value = " + value);
					int result = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
					ObvifenLoggerHelper.debug(TAG,"checkOpNoThrowMethod.invoke(mAppOps, value,uid,pkg) = " + result + ", AppOpsManager.MODE_ALLOWED = " + AppOpsManager.MODE_ALLOWED);
					return (result == AppOpsManager.MODE_ALLOWED) ? "true" : "false";
				}
			} catch (Exception e) {
				ObvifenLoggerHelper.debug(TAG,"_QdCheckNotification Exception " +e.getMessage());
				e.printStackTrace();
				return "false";
			}
		}else{
			ObvifenLoggerHelper.debug(TAG,"Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT");
			return "true";
		}

	}

	@Override
	public void _QdOpenNotification() {
		Log.e(TAG, "lua call OpenNotification");
		CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4101, null, null, null);
	}

	/**
	 * Unlike _QddoSdkQuit, this request is made on the calling thread, not posted to the UI
	 * thread.
	 */
	@Override
	public void _Qdexit() {
		print("game call sdk exit");
		CommonSdkFactory.getSdk(mContext, callback).doCallFunc(11, null, null, null);
	}

	@Override
	public String _QdgetError(String code) {
		return null;
	}

	/**
	 * Same trimmed channel id that _Qdinit passed to webusSDK.init.
	 */
	@Override
	public String _QdgetChannelId() {
		return QdPlatInfo.getInstance().getDitchId().trim();
		
	}

	@Override
	public void _QdpreOpenLogin() {
		print("game call sdk Preopenlogin");
		// The flag is set before posting, so a repeat call made before the UI thread runs is also
		// skipped, and nothing here resets it.
		if (!isPreLogin) {
			isPreLogin = true;
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CommonSdkFactory.getSdk(mContext, callback).doCallFunc(3, null, null, null);
				}
			});
		}

	}

	@Override
	public String _QdGetAntiAddiction() {
		return _antiAddiction;
	}

	/**
	 * Looks up the action name in PlatformSdkAction.sHashMap and switches on the number found.
	 * Unknown names are logged and ignored, and numbers with no case do nothing.
	 */
	@Override
	public void _QdSendStatistic(String action, String data)
	{
		Log.e("ComSDKStatistic", "type: " + action);
		HashMap<String, Integer> qdAction = PlatformSdkAction.sHashMap;
		int type;
		if (qdAction.containsKey(action)) {
			type = qdAction.get(action);
		} else {
			QdLogger.e(TAG, "_QdSendStatistic have no this key");
			return;
		}
		switch (type)
		{
			// Only records roleCTime, creating the map if needed; nothing is reported.
			case 4:
				if (userInfoMap != null) {
					userInfoMap.put("roleCTime", data);
				} else {
					userInfoMap = new HashMap<String, Object>();
					userInfoMap.put("roleCTime", data);
				}
				break;
			case 5:
				showQuesPage(data);
				break;
			case 6:
				showSVIPPage(data);
				break;
			case 7:
				webusSwitch(data);
				break;
			case 8:
				showChatView(data);
				break;
			case 9:
				Log.e("dosendstatic anti", "dosendstatic anti");
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4002, null, null, null);
				break;
			case 10:
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4003, null, null, null);
				break;
			case 11:
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4001, null, null, null);
				break;
			// Copies server_name, role_name, platform_id, server_id, role_create_time, role_id,
			// plat_user_name and role_level into userInfoMap. A missing key or bad JSON jumps to
			// the catch with the earlier keys already written and nothing reported; null data only
			// ensures the map exists.
			case 12:
				QdLogger.e(TAG, "Level_Change_Action" + data);
				try
				{
					if (this.userInfoMap == null) {
						this.userInfoMap = new HashMap<String, Object>();
					}
					JSONObject jo = null;
					if (data != null)
					{
						jo = new JSONObject(data);
						this.userInfoMap.put("serverName", jo.getString("server_name"));
						this.userInfoMap.put("roleName", jo.getString("role_name"));
						this.userInfoMap.put("platformUserId", jo.getString("platform_id"));
						this.userInfoMap.put("sid", jo.getString("server_id"));
						this.userInfoMap.put("roleCTime", jo.getString("role_create_time"));
						this.userInfoMap.put("rid", jo.getString("role_id"));
						this.userInfoMap.put("platformUserName", jo.getString("plat_user_name"));
						this.userInfoMap.put("roleLevel", jo.getString("role_level"));

						QdLogger.e(TAG, "Level_Change_Action_map" + this.userInfoMap.toString());
					}
					// role_level "1" reports createRole, and any other level such as "5" reports
					// levelChange.
					if ((data != null) && (jo.getString("role_level").equals("1")))
					{
						print("game call createrole");
						doStatistic("createRole");
					}
					else if ((data != null) && (!jo.getString("role_level").equals("1")))
					{
						print("game call levelup");
						doStatistic("levelChange");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
}
