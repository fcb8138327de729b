/*
 * Implements IUser by delegating to LehihiSDK. Creating an instance initializes LehihiSDK with the
 * U8SDK parameters. For every data type, submitExtraData forwards the data to LehihiSDK. For type
 * 3 only, it also sends a GET request with role data to the U8 server's /user/upserveruser on an
 * AsyncTask. switchLogin, loginCustom, showAccountCenter and the real-name, anti-addiction and
 * gift-code hooks do nothing.
 */
package com.u8.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import com.u8.sdk.log.Log;
import com.u8.sdk.utils.Arrays;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关功能实现
 * @see IUser
 */
public class LehihiUser implements IUser{
    //SDK支持的方法
    private String[] supportedMethods = new String[]{
            "login", "switchLogin", "submitExtraData", "showAccountCenter", "logout", "exit"
    };
	
	/**
	 * Init runs here, so the activity callback is in place as soon as U8SDK builds this plugin.
	 */
	public LehihiUser(Activity context){
        //初始化
        LehihiSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

	@Override
	public boolean isSupportMethod(String methodName) {
		// Only names listed in supportedMethods count as supported.
		return Arrays.contain(supportedMethods, methodName);
	}

	//登录
	@Override
	public void login() {
		//登录ＳＤＫ
        LehihiSDK.getInstance().login();
	}

	@Override
	public void loginCustom(String customData) {

	}

	//切换账号
	@Override
	public void switchLogin() {

	}

	//显示用户中心
	@Override
	public boolean showAccountCenter() {
		// Returning false tells the caller that no account center was shown.
		return false;
	}

	//登出（退出当前账号）
	@Override
	public void logout() {
		LehihiSDK.getInstance().logout();
	}

	//提交数据
	@Override
	public void submitExtraData(UserExtraData extraData) {
		
		//dataType为3时，需要单独向U8发一次请求（记录角色数据）
		if(extraData.getDataType() == 3){
			
			final String url = U8SDK.getInstance().getU8ServerURL() +"/user/upserveruser";
			final Map<String, String> params = new HashMap<String, String>();
			params.put("userID", U8SDK.getInstance().getUToken().getUserID()+"");
			params.put("appID", U8SDK.getInstance().getAppID()+"");
			params.put("ServerID", extraData.getServerID()+"");
			params.put("ServerName", extraData.getServerName());
			params.put("ServerType", "2");
			params.put("roleID", extraData.getRoleID());
			params.put("roleName", extraData.getRoleName());
			params.put("roleLevel", extraData.getRoleLevel());
			params.put("channelIDA", U8SDK.getInstance().getCurrChannel()+"");
			// firstLogin is "1" only for level 1 or lower. For example, "1" gives "1" and "5"
			// gives "0", and a non-numeric level falls back to "0".
			try{
				int LevelValue = Integer.parseInt(extraData.getRoleLevel());
				if(LevelValue > 1){
					params.put("firstLogin", "0");
				}else{
					params.put("firstLogin", "1");
				}
			}catch(Exception e){
				params.put("firstLogin", "0");
			}
			
			// The request runs on a background thread, and the server's reply is only logged.
			SubmitTask task = new SubmitTask(new ISubmitListener(){
				@Override
				public void run() {
					String result = U8HttpUtils.httpGet(url, params);
					Log.e("U8SDK", "result==" + result);
				}
			});
			task.execute();
		}

        // This runs for every data type. It does not wait for the request above, which may still
        // be running.
        LehihiSDK.getInstance().submitGameData(extraData);
	}

	//退出游戏调用
	@Override
	public void exit() {
		LehihiSDK.getInstance().exit();
	}

    /**********************************************
     *  下面接口，渠道如果没有，可以不做实现.
     **********************************************/
	@Override
	public void realNameRegister() {

	}

	@Override
	public void queryAntiAddiction() {

	}

	@Override
	public void postGiftCode(String code) {

	}
	
	interface ISubmitListener{
		void run();
	}
	
	/**
	 * Runs the given listener once in doInBackground; a null listener makes the task do nothing.
	 */
	class SubmitTask extends AsyncTask<Void, Void, Void>{

		private ISubmitListener runListener;
		
		public SubmitTask(ISubmitListener listener){
			this.runListener = listener;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			if(runListener != null){
				runListener.run();
			}
			return null;
		}
		
	}
}
