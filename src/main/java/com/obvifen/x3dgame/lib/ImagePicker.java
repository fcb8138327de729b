/*
 * Lets the player take a photo or pick one from the gallery, crops it to a 300 by 300 square,
 * saves it as a JPEG in the SD card cache folder, and sends the saved path to Unity's GameMain
 * through ImagePicker_OnPickFinish before finishing. The launch intent's type extra chooses the
 * source: "takePhoto" opens the camera and any other value opens the gallery. Each step's result
 * arrives in onActivityResult, which starts the next step according to the request code. A
 * cancelled step, or a crop with no bitmap, sends an empty string instead. The cache folder path
 * is static and is also kept in saved state.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker extends Activity {

    private static final String TAG = "ImagePicker";

    /***
     * 使用照相机拍照获取图片
     */

     public static final int PHOTOHRAPH = 1;

    /***
     * 使用相册中的图片
     */
    public static final int PHOTOZOOM = 2;

    /***
     * 从Intent获取图片
     */
    public static final int PHOTORESOULT = 3;
    public static final int NONE = 0;
    
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String FILE_NAME = "imagePicker.jpg";
    /**
     * File names are appended directly to this value, so it must end with a path separator.
     */
    private static String sTempFilePath = null;
    private void BackToGame()
    {
    	finish();
    }

    /** No picture comes back: Unity gets an empty name, as for a cancel. */
    private void BackToGameWithNoPicture()
    {
    	UnityPlayer.UnitySendMessage("GameMain", "ImagePicker_OnPickFinish", "");
    	BackToGame();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera, gallery or crop was open: that result still comes here.
        if (savedInstanceState != null) {
            return;
        }
        // The path is fetched only on a fresh start; after recreation, the static value or the
        // saved state supplies it.
        sTempFilePath = Unity3DHelper.getSdcardCachePath();
        Intent intent = this.getIntent();
        // The launcher must set the type extra, because a missing one makes equals throw.
        if(intent.getStringExtra("type").equals("takePhoto")) {
            Intent i = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
            String tmp_file = sTempFilePath + "temp.jpg";
            Log.e(TAG, "takephoto and tmp_file = " + tmp_file);
            // The camera writes the full image to temp.jpg instead of returning it in the result.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmp_file)));
            startActivityForResult(i, PHOTOHRAPH);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(i, PHOTOZOOM);
            
        }
        
    }
    
    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void	onRestoreInstanceState (Bundle savedInstanceState)
    {
    	super.onRestoreInstanceState(savedInstanceState);
    	// The saved value is read only when the static field is empty, as happens after the
    	// process has restarted.
    	if(TextUtils.isEmpty(sTempFilePath))
        {
        	sTempFilePath = savedInstanceState.getString("filePath");
        	Log.d("ImagePicker", "sTempFilePath has re-get");
        }
    	Log.d("ImagePicker", "onRestoreInstanceState");
    }
    
    @Override
    protected void onSaveInstanceState (Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	outState.putString("filePath", sTempFilePath);
    	Log.d("ImagePicker", "onSaveInstanceState");
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        Log.e(TAG, "startPhotoZoom begin uri = " + uri);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks for the cropped bitmap in the result's data extra, which is read under
        // PHOTORESOULT.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    
    
    /**
     * 保存裁剪之后的图片数据
     */
    public void SaveBitmap(Bitmap ThumbnailData) throws IOException {

        Log.e(TAG, "SaveBitmap begin");
        FileOutputStream stream = null;
        // Every pick writes the same imagePicker.jpg, replacing the previous one.
        String fileName = sTempFilePath+FILE_NAME;
        try {
        	// If the folder can't be made, opening the stream fails and the catch below reports no
        	// picture.
        	File file=new File(sTempFilePath);    
        	if(!file.exists()){    
        		file.mkdirs();    
        	}
        	stream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
			e.printStackTrace();
			// The file can't be written.
			BackToGameWithNoPicture();
			return;
		}

        ThumbnailData.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
        try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        Log.e(TAG, "SaveBitmap and fileName = " + fileName);
        // Unity gets the full path of the saved file.
        UnityPlayer.UnitySendMessage("GameMain", "ImagePicker_OnPickFinish", fileName);
        BackToGame();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult resultCode = " + resultCode);

        // NONE is 0, the same value as RESULT_CANCELED: a cancelled step sends Unity an empty name
        // and goes back to the game.
        if (resultCode != NONE) {
 
            // The camera result is handled before the null check because, with EXTRA_OUTPUT, the
            // result intent may be null; the crop then reads temp.jpg.
            if (requestCode == PHOTOHRAPH) {
                startPhotoZoom(Uri.fromFile(new File(sTempFilePath + "temp.jpg")));
 
            }
 
            // A gallery or crop result with no intent ends here, with no message to Unity and the
            // activity left open.
            if (data == null) {
                return;
            }
 
            //设置缩放  
            if (requestCode == PHOTOZOOM) {
                startPhotoZoom(data.getData());
            }
 
            if (requestCode == PHOTORESOULT) {
            	
                Bundle extras = data.getExtras();
                if (extras != null && extras.getParcelable("data") != null) {
                    // 取得剪切图片
                    Bitmap photo = extras.getParcelable("data");
                    try {
                        SaveBitmap(photo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                	BackToGameWithNoPicture();
                }
            }
 
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            BackToGameWithNoPicture();
        }
    }
}
