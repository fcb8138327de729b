/*
 * Connects the U8SDK plugin layer to LehihiGameSDKApi through one lazily created instance. initSDK
 * reads PID, APP_KEY and isLandscape, then registers an activity callback. The third-party init
 * runs only when U8SDK forwards the activity's onCreate, and the same callback shows, hides and
 * destroys the floating window. A successful login stores the uid, username and token, which
 * submitGameData and pay then send, so those calls should come after login. Outcomes go back
 * through U8SDK.onResult codes or onLoginResult.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.GameDataReFreshCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.GameDataParams;
import com.zqhy.sdk.platform.LehihiGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LehihiSDK{

    private static LehihiSDK instance = null;

    private static String TAG = "U8SDK";

    private String appKey;

    /**
     * These stay empty strings until onLoginSuccess, so a game-data submission or payment sent
     * before login carries blank credentials.
     */
    String strUsername = "";
    String strToken = "";
    String strUid = "";

    private Activity mActivity;

    private int pid;

    private LehihiSDK() {
    }

    public static LehihiSDK getInstance() {
        if (instance == null) {
            instance = new LehihiSDK();
        }
        return instance;
    }

    public void initSDK(SDKParams params) {
        // The activity is taken from U8SDK at this point, and the callbacks below use it.
        mActivity = U8SDK.getInstance().getContext();
        parseSDKParams(params);
        initSDK();
        Log.d("Lehihi", "initSDK OK");
    }

    /**
     * 解析初始化参数
     * @param params
     */
    private void parseSDKParams(SDKParams params) {
        pid = params.getInt("PID");
        appKey = params.getString("APP_KEY");
        isLandscape = params.getInt("isLandscape");
    }

    /**
     * 初始化
     */
    private void initSDK(){

        // Init is deferred to the callback's onCreate. It happens only if U8SDK forwards onCreate
        // after this registration.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                super.onCreate();

                Log.d(TAG, "初始化填入参数：pid=" + pid);
                LehihiGameSDKApi.getInstance().init(mActivity, pid, appKey, new InitCallBack() {
                    @Override
                    public void onInitSuccess() {
                        // Code 1 tells U8SDK that init succeeded. The re-login callback is
                        // registered only after success, so a failed init leaves it unset.
                        U8SDK.getInstance().onResult(1, "init success");
                        LehihiGameSDKApi.getInstance().registerReLoginCallBack(reLoginCallBack);
                    }

                    @Override
                    public void onInitFailure(String message) {
                        // A failed init is only logged and is never reported to U8SDK.
                        Log.d(TAG, "onInitFailure" + message);
                    }
                });
            }

            @Override
            public void onResume() {
                super.onResume();
                // 显示FloatWindow
                FloatWindowManager.getInstance(mActivity).showFloat();
            }

            @Override
            public void onStop() {
                super.onStop();
                // 隐藏FloatWindow
                FloatWindowManager.getInstance(mActivity).hideFloat();
            }

            @Override
            public void onPause() {
                super.onPause();
                // 取消activity 转场动画
                mActivity.overridePendingTransition(0, 0);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                FloatWindowManager.getInstance(mActivity).destroyFloat();
            }
        });

    }
    /**
     * 登录
     */
    public void login() {
        doLogin();
    }
    /**
     * When the Lehihi side asks for a new login, it is reported to U8SDK as a logout.
     */
    ReLoginCallBack reLoginCallBack=new ReLoginCallBack() {
        @Override
        public void onReLogin() {
            U8SDK.getInstance().onLogout();
        }
    };
    public void doLogin()
    {

        LehihiGameSDKApi.getInstance().login(mActivity, new LoginCallBack() {

            @Override
            public void onLoginSuccess(String uid, String username, String token) {
                strUid = uid;
                strUsername = username;
                strToken = token;
                try
                {
                    // U8SDK receives the login as a JSON string with the keys uid, token and
                    // username.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", uid);
                    jsonObject.put("token", token);
                    jsonObject.put("username", username);

                    U8SDK.getInstance().onLoginResult(jsonObject.toString());
                }
                catch (JSONException e)
                {
                    // If building the JSON fails, the credentials are still stored, but no login
                    // result reaches U8SDK.
                    e.printStackTrace();
                }
                Log.d(TAG, "onCallBack OK");
            }

            @Override
            public void onLoginFailure(String message) {
                Log.d(TAG, "onLoginFailure message:" + message);
                // Failure and cancellation both report code 5, so U8SDK cannot tell them apart.
                U8SDK.getInstance().onResult(5, "login false");
            }

            @Override
            public void onLoginCancel() {
                Log.d(TAG, "onLoginCancel");
                U8SDK.getInstance().onResult(5, "login false");
            }
        });
    }

    /**
     * 登出
     */
    public void logout() {
        //退出登录的回调，不用特殊处理
        U8SDK.getInstance().onLogout();
    }

    /**
     * 显示用户中心（未实现）
     */
    public void showUserCenter(Activity context) {

    }

    /**
     * 提交游戏数据
     */
    public void submitGameData(UserExtraData data)
    {
        Log.d(TAG, "dateType=lehihi=" +data.getDataType());
        try
        {
            // Only data types 3 and 4 are forwarded. Type 4 is sent with op 2, and type 3 with op
            // 1.
            if ((data.getDataType() == 3) || (data.getDataType() == 4)) {
                GameDataParams gdp=new GameDataParams();
                gdp.setUsername(strUsername);
                gdp.setToken(strToken);
                gdp.setServerid(data.getServerID());
                gdp.setServername(data.getServerName());
                // The role id and level must be numeric strings. A NumberFormatException goes to
                // the empty catch below, which drops this submission without a report.
                gdp.setRole_id(Integer.parseInt(data.getRoleID()));
                gdp.setRole_name(data.getRoleName());
                if (data.getDataType()==4){
                    gdp.setOp(2);
                }else{
                    gdp.setOp(1);
                }
                gdp.setGame_level(Integer.parseInt(data.getRoleLevel()));

                // Both refresh outcomes are ignored, so no result is reported to U8SDK.
                LehihiGameSDKApi.getInstance().reFreshGameData(mActivity,gdp, new GameDataReFreshCallBack() {
                    @Override
                    public void reFreshOk() {

                    }

                    @Override
                    public void reFreshFailure(String message) {

                    }
                });
            }
        }
        catch (Exception localException) {

        }
    }
    /**
     * Stays 0 unless initSDK has read isLandscape, and exit passes it as the orientation.
     */
    private int isLandscape = 0;
    public void exit() {
        int orientation = isLandscape;
        LehihiGameSDKApi.getInstance().exit(mActivity, orientation, new ExitCallBack() {
            @Override
            public void onExit() {
                Log.d(TAG, "onExit");
                // The exit dialog's confirm finishes the activity and kills the process. Continue
                // and cancel only log.
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onContinueGame() {
                Log.e(TAG, "onContinueGame");

            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel");

            }
        }, null);
    }

    /**
     * 支付
     */
    public void pay(PayParams data,Activity context){
        com.zqhy.sdk.model.PayParams payParams= new com.zqhy.sdk.model.PayParams();
        // The U8 order id travels in extendsinfo, which links the Lehihi payment to its order.
        payParams.extendsinfo = data.getOrderID();
        payParams.username = strUsername;
        payParams.token = strToken;
        payParams.serverid = data.getServerId();
        payParams.amount = data.getPrice();
        payParams.role_id = data.getRoleId();
        payParams.role_name = data.getRoleName();
        payParams.product_name = data.getProductName();
        payParams.servername = data.getServerName();
        LehihiGameSDKApi.getInstance().pay(context, payParams, new PayCallBack() {
            @Override
            public void onPaySuccess(String message) {
                // 支付成功
                Log.e(TAG, "onPaySuccess message:" + message);
                // Codes 10, 11 and 33 report success, failure and cancellation to U8SDK.
                U8SDK.getInstance().onResult(10, "Lehihi sdk pay success.");
            }

            @Override
            public void onPayFailure(String message) {
                // 支付失败
                Log.e(TAG, "onPayFailure message:" + message);
                U8SDK.getInstance().onResult(11, "Lehihi sdk pay failed.");
            }

            @Override
            public void onPayCancel() {
                // 取消支付
                Log.e(TAG, "onPayCancel");
                U8SDK.getInstance().onResult(33, "Lehihi sdk pay canceled.");
            }
        });
    }



    public void showToast(String res) {
        Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
    }
}
