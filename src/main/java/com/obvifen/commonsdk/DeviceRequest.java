package com.obvifen.commonsdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.commonsdk.util.HttpRequestUtil;
import com.obvifen.commonsdk.util.Md5;
import com.obvifen.commonsdk.util.QdDeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest {
    
	private static String TAG = DeviceRequest.class.getName();
	        
    public String doRequestSendAppList(String action,Context context){
        
    	String requestResult = "test";     
        JSONObject jsonObj = null;
        String js = "";
        
        //通用SDK信息
        String commonAppId = ComSDKAbstract.AppId;
        String commonDitchId = QdPlatInfo.getInstance().getDitchId();
        //通用SDK的ID，也就是平台用户的用户名统一从Config里面取出来
        String commonPlatUserName = QdConfig.get(QdConfig.Qd_ComSdk_UID);
	    String commonSdkId = QdConfig.get(QdConfig.Qd_Sdk_UID);
        
        //机型信息
	    String devType = QdDeviceInfo.getInstance().getDevType();
		String OS_ver = QdDeviceInfo.getInstance().getSystemVersion();

		//Mac地址
		String macAddr = QdDeviceInfo.getInstance().getLocalMacAddress();
		String imei =QdDeviceInfo.getInstance().getIMEI();
        
        if(action.equals("check")){
        	Map<String, String> commonSDKUserInfo = new HashMap<String, String>();
        	commonSDKUserInfo.put("commonGameID", commonAppId);
        	commonSDKUserInfo.put("ditchId", commonDitchId);
        	commonSDKUserInfo.put("plat_user_name", commonPlatUserName);
        	commonSDKUserInfo.put("mac_addr", macAddr);
        	commonSDKUserInfo.put("imei", imei);

        	//添加到jsonobj对象中
        	jsonObj = new JSONObject();
        	try {
        		jsonObj.put("commonGameID", commonSDKUserInfo.get("commonGameID"));
        		jsonObj.put("ditchId", commonSDKUserInfo.get("ditchId"));
        		jsonObj.put("plat_user_name", commonSDKUserInfo.get("plat_user_name"));
        		jsonObj.put("mac_addr", commonSDKUserInfo.get("mac_addr"));
        		jsonObj.put("imei", commonSDKUserInfo.get("imei"));
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}	

        	//把jsonobject对象转化为json格式的str
        	js = jsonObj.toString();
        
        }else if (action.equals("push_data")) {
        
		    Map<String, String> commonSDKInfo = new HashMap<String, String>();
		    commonSDKInfo.put("commonGameID", commonAppId);
		    commonSDKInfo.put("ditchId", commonDitchId);

		    Map<String, String> CommonDEVInfo = new HashMap<String, String>();
		    CommonDEVInfo.put("dev_model", devType);
		    CommonDEVInfo.put("os", "android");
		    CommonDEVInfo.put("os_ver", OS_ver);
		    CommonDEVInfo.put("mac_addr", macAddr);
		    CommonDEVInfo.put("imei", imei);

		    Map<String, String> commonSDKUserInfo = new HashMap<String, String>();
	    	commonSDKUserInfo.put("plat_user_name", commonPlatUserName);
		    commonSDKUserInfo.put("sdk_uid", commonSdkId);

		    // 系统应用列表
		    Map<String, String> SysListMap = QdPlatInfo.getInstance().getSystemAppList();
		    
		    // 非系统应用列表
		    Map<String, String> NotSysListMap = QdPlatInfo.getInstance().getInstallAppList();
		    
		    //添加到jsonobj对象中
		    jsonObj = new JSONObject();
		    try{
		    	jsonObj.put("qdCommonSdkInfo", new JSONObject(commonSDKInfo));
		    	jsonObj.put("qdUserInfo", new JSONObject(commonSDKUserInfo));
		    	jsonObj.put("qdDeviceInfo", new JSONObject(CommonDEVInfo));
		    	jsonObj.put("userDeviceSystemAppList", new JSONObject(SysListMap));
		    	jsonObj.put("userDeviceInstallAppList", new JSONObject(NotSysListMap));

			} catch (JSONException e) {
				QdLogger.e(TAG, "get uid make jsonObject exception");
				e.printStackTrace();
				return "false";
			}	

			// 设备与应用列表json对象转为string
			js = jsonObj.toString();
			Log.i("qqq", "check data= " + js);
		}
        
        Log.i("qqq", "check data= " + js);
        
        // 首先是得到通用的签名结果
    	String commSDKtime = QdConfig.get(QdConfig.Qd_ComSdk_Time);
    	String commSDKtoken = QdConfig.get(QdConfig.Qd_ComSdk_Token);

    	// 构造验签份字符串
    	String yuan = action+commSDKtime+commSDKtoken+js+"YOUR_APP_LIST_SIGN_KEY";
    	String ticket = Md5.md5Digest(yuan);
    	
    	//创建requestmap并添加参数
        Map<String, String> requestmap = new HashMap<String, String>();
    	requestmap.put("action", action);
    	requestmap.put("comsdk_time", commSDKtime);
    	requestmap.put("comsdk_token", commSDKtoken);
    	requestmap.put("data", js);
    	requestmap.put("ticket", ticket);
    	Log.i("qqq", "ticket: "+ ticket);
        
        if(requestmap!=null){

    		//请求数据
    		try {
    			String urlPath = QdConfig.DeviceAppUrl;
    			requestResult = HttpRequestUtil.doRequest(urlPath, requestmap);
    			ObvifenLoggerHelper.HttpLog(TAG, urlPath, requestmap);
    			ObvifenLoggerHelper.debug(TAG, "status:" + requestResult);
    			Log.i("qqq", "request:  "+ requestResult);
    			
    		    JSONObject result = new JSONObject(requestResult);
    		    if (result != null && result.opt("code")!=null) {
    		    	requestResult = result.get("code").toString(); 
    		    } else {
    		    	QdLogger.e(TAG, "http require appList result is null!");
    		    	return "false";
    		    }
    			
    		} catch (Exception e) {
    			QdLogger.e(TAG, "http require appList error!");
    			e.printStackTrace();
    			return "false";
    		}
        	if (requestResult!=null) {
    			//result 返回值的校验
    				return requestResult;
    			}else{
    				return "false";
    			}
        	
        }else{
        	Log.i("qqq", "requestmap: "+requestmap.toString());
        	Toast.makeText(context, "传入参数有误...", Toast.LENGTH_SHORT).show();
        	return "false";
        }
    	
    }
    
    public String doRequestSendPhoneNum(String phoneNumber){
    	
    	JSONObject jsonObj = null;
    	String id = null;
    	String requestResult = "test";
    	String js = "";
    	
    	String CommSDKtime =QdConfig.get(QdConfig.Qd_ComSdk_Time);
		String CommSDKtoken = QdConfig.get(QdConfig.Qd_ComSdk_Token);

		// 获取平台注册用户的用户名
		id = BinderLayer.uidS!=null?BinderLayer.uidS:"";

	    //获得应用包、通用SDK和设备信息
		Map<String, String> platUserInfoMap = QdPlatInfo.getInstance().getAppPackageInfo();
		Map<String, String> comSdkInfoMap = QdPlatInfo.getInstance().getCommonSdkInfo();
		Map<String, String> deviceInfoMap = QdDeviceInfo.getInstance().getDeviceInfo();
		Map<String, String> requestComSdkUserInfoMap = new HashMap<String, String>();
		requestComSdkUserInfoMap.put("commonPlatUserName", id);
		requestComSdkUserInfoMap.put("phoneNumber", phoneNumber);
		
		jsonObj = new JSONObject();
		try{
			jsonObj.put("qdpackageInfo", new JSONObject(platUserInfoMap));
			jsonObj.put("qdCommonSdkInfo", new JSONObject(comSdkInfoMap));
			jsonObj.put("qdDeviceInfo", new JSONObject(deviceInfoMap));
			jsonObj.put("userInfo", new JSONObject(requestComSdkUserInfoMap));

		} catch (JSONException e) {
			// 如果报错
			Log.e("commReal", "PutPeopleString error");
			e.printStackTrace();
			return "false";
		}

		// 应用信息 json对象转为string
		js = jsonObj.toString();
		
		// 首先是得到通用的签名结果,构造验签字符串
    	String yuan = "comsdk_time="+CommSDKtime+"&comsdk_token="+CommSDKtoken+"&data="+js+"&key="+"YOUR_PHONE_SIGN_KEY";
    	String ticket = Md5.md5Digest(yuan);
    	
    	//创建requestmap并添加参数
    	Map<String, String> requestmap = new HashMap<String, String>();
    	requestmap.put("comsdk_time", CommSDKtime);
    	requestmap.put("comsdk_token", CommSDKtoken);
    	requestmap.put("data", js);
    	requestmap.put("ticket", ticket);
    	Log.i("testYY", "ticket: "+ ticket);
    	
		//请求数据
		try {
			String urlPath = QdConfig.UserPhoneUrl;
			requestResult = HttpRequestUtil.doRequest(urlPath, requestmap);
			ObvifenLoggerHelper.HttpLog(TAG, urlPath, requestmap);
			ObvifenLoggerHelper.debug(TAG, "status:" + requestResult);
			Log.i("testYY", "request:  "+ requestResult);
			
		    JSONObject result = new JSONObject(requestResult);
		    if (result != null && result.opt("code")!=null) {
		    	requestResult = result.get("code").toString(); 
		    } else {
		    	QdLogger.e(TAG, "http require phoneNum result is null!");
		    	return "false";
		    }
			
		} catch (Exception e) {
			Log.e("testYY", "http require phoneNum error");
			QdLogger.e(TAG, "http require phoneNum error!");
			e.printStackTrace();
			return "false";
		}
    	if (requestResult!= null) {
			//result 返回值的校验
			return requestResult;
			}else{
			return "false";
			}
    }
}
