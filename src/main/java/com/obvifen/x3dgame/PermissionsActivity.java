/*
 * Gates the game launch on the storage write permission. onCreate shows a full-screen splash image
 * read from assets. onResume either forwards to MainActivity or, after a 500 ms delay, prompts for
 * the permission. While canAsk is true the prompt is a confirm dialog that issues the system
 * request; once a denial leaves no rationale to show, canAsk turns false and the prompt becomes a
 * choice dialog that opens the app's settings page. onRequestPermissionsResult only updates
 * canAsk, so the next onResume acts on the outcome.
 */
package com.obvifen.x3dgame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvifen.lib.ChoiceDialog;
import com.obvifen.lib.ConfirmDialog;
import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

import java.io.IOException;
import java.io.InputStream;

public class PermissionsActivity extends Activity{
	
	/**
	 * Request code that onRequestPermissionsResult matches on; requestPermissions rejects negative
	 * codes, and both uses must agree.
	 */
	private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 555;
	private static final String TAG = "===PermissionsActivity===";
	/**
	 * Same object as this, set in onCreate; later code casts it to Activity.
	 */
	private Context permissionContext = null;
	/**
	 * Starts true so the first resume asks normally; it turns false only after a denial for which
	 * the system no longer offers a rationale.
	 */
	private boolean canAsk = true;
	private ImageView mImageView;
	
	private void goMainActivity(){
		Log.d(TAG, "goMainActivity");
		Intent intent = new Intent(this, MainActivity.class);	//	启动主Activity
		startActivity(intent);
		((Activity)permissionContext).overridePendingTransition(0,0);
		// Finishing removes this activity from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}
	
	/**
	 * Permission was refused with no rationale left to show, so this dialog can only send the user
	 * to the settings page to grant it by hand.
	 */
	public void denyPermissionChoice( final Context mContext ){	//	被拒绝了点击 “不再提示”
		X3DListener tListen = new X3DListener(){	//	实现SDK监听的回调接口
            public void x3dCallback(){
                // The package: URI selects this app on the settings details screen.
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                mContext.startActivity(intent);
            }
        };
		
		ChoiceDialog.start(mContext, 
				tListen,
				"permission.denied.title",
				mContext.getString(X3DResUtil.getStringId(mContext,"permission.WRITE_EXTERNAL_STORAGE.denied")),
				false
		);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionContext=this;
        
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        
        //填充自定义的布局文件 permissions_layout
  		LayoutInflater inflater = LayoutInflater.from(this);
  		Resources res = getResources();
  		// Looked up by name at runtime; getIdentifier returns 0 when no such layout exists.
  		int layoutId = res.getIdentifier("permissions_layout", "layout", this.getPackageName());
  		View layout = inflater.inflate(layoutId, null);
  		//layout 替换当前主界面
  		setContentView(layout);
  		
  		//装载资源文件
        InputStream is = null;
        // An open failure is only logged, and is stays null.
        try{
        	is = this.getAssets().open("bin/Data/splash.png");
        }catch(IOException e){
            e.printStackTrace();
        }
        
        //填充背景图片
        int id = res.getIdentifier("permissionImageView", "id", getPackageName());
		mImageView = (ImageView)layout.findViewById(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        mImageView.setImageBitmap(bitmap);
        // Closed only after decodeStream has read from it.
        if (is != null) {
        	try {
        		is.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        
    }
	
	@Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        switch ( requestCode ) {
	        case PERMISSION_WRITE_EXTERNAL_STORAGE:
	        	// An empty grantResults array, as when the request is interrupted, counts as a
	        	// denial.
	        	if( ( grantResults.length > 0 ) && ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) ) {	//	同意了
	                Log.d(TAG,"Storage Permission Granted");
	            } else {	//	没有同意
	                Log.d(TAG,"Storage Permission Denied");
	                //判断是否需要显示拒绝后继续询问弹窗
	                canAsk = ((Activity)permissionContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	                Log.d(TAG,"canAsk = "+canAsk); 
	                return;
	            }
	    }
	}
	
	protected void onResume() {
		super.onResume();
		Log.d(TAG,"onResume");
		// Below API 23 permissions are granted at install time, so no runtime request exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {	//	API level 23及以上才需要检查
			Log.d(TAG,"Android API Level<23. Directly goMainActivity");
        	goMainActivity();
        } 
		else {
        	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {	//	没有同意写存储权限
	            // Posts the prompt 500 ms later on the main thread; the runnable reads canAsk when
	            // it runs, not when it is posted.
	            new Handler().postDelayed(new Runnable() {
	            	public void run() {
	            		if (canAsk) {	//	可以请求权限	
	            			Log.d(TAG,"Storage Permission is not granted: start requiring");
	            			requireStoragePermission(permissionContext);	//	请求启动时必要的权限
	            		} else {	//	被拒绝过且用户选择了“不再提示”
	            			Log.d(TAG,"User set No Longer Ask. Have to make a choice.");
	            			denyPermissionChoice(permissionContext);
	            		}
	            	}
	            }, 500);
	        } else{	//	同意了
	        	Log.d(TAG,"Storage Permission has already been granted.");
	        	goMainActivity();
	        }
        }
	}
	
	/**
	 * Shows an explanation dialog first; only its confirm callback issues the system request,
	 * whose answer arrives in onRequestPermissionsResult under PERMISSION_WRITE_EXTERNAL_STORAGE.
	 */
	public void requireStoragePermission( final Context mContext ){
		X3DListener confirmListen = new X3DListener(){	//	实现SDK监听的回调接口
            public void x3dCallback(){
            	((Activity)mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_WRITE_EXTERNAL_STORAGE);
            }
        };
		
		ConfirmDialog.start(mContext, 
				confirmListen, 
				mContext.getString( X3DResUtil.getStringId( mContext, "permission.WRITE_EXTERNAL_STORAGE.title" ) ), 
				mContext.getString( X3DResUtil.getStringId( mContext, "permission.WRITE_EXTERNAL_STORAGE.desc" ) ));
	}
	
}
