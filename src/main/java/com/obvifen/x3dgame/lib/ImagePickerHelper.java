/*
 * Connects the Android camera and gallery pickers to Unity. init stores the context, and every
 * other call casts it to Activity. openCamera and openPhotoLibrary start activities for result
 * with INTENT_TAKE_PICTURE and INTENT_GET_PHOTO, and the result has to be passed to onPickFinish.
 * The camera path keeps the target path and name in static fields between launch and result. The
 * gallery path decodes the returned image and rewrites it as a JPEG in the cache directory from
 * Unity3DHelper. resizeJpegImage stands alone and scales down a file that exceeds the given
 * limits.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePickerHelper {
	private static final String TAG = ImagePickerHelper.class.getName();
	/**
	 * Request code handed to DeviceInfoHelper.checkPermission for the camera permission, separate
	 * from the activity request codes below.
	 */
	public static final int CAMERACODE = 2;
	public static final int INTENT_TAKE_PICTURE = 1001;
	public static final int INTENT_GET_PHOTO = 1002;
	/**
	 * Set on the UI thread inside openCamera's runnable and read by onPickFinish; the path is the
	 * full EXTRA_OUTPUT target, the name only its last segment, which is all Unity gets.
	 */
	private static String sTempFilePath = null;
	private static String sTempFileName = null;
	/**
	 * Must hold an Activity, because openCamera, openPhotoLibrary and the gallery branch of
	 * onPickFinish cast it; init has to run before them.
	 */
	private static Context sContext = null;

	public static void init(Context context) {
		sContext = context;
	}

	/**
	 * True when at least one activity resolves the bare action under MATCH_DEFAULT_ONLY, the same
	 * match an implicit startActivityForResult relies on.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list =
				packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Whatever the branch, Unity receives exactly one callback. It carries "" when the result is
	 * not OK, when the code is unknown, or when no image could be read or written.
	 */
	public static void onPickFinish(int requestCode, int resultCode, Intent intent) {
		String strPictureFileName = "";
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == INTENT_TAKE_PICTURE) {
				if (sTempFilePath != null && sTempFileName != null) {
					File file = new File(sTempFilePath);
					// The camera writes to the EXTRA_OUTPUT file instead of returning data, so the
					// file's existence is the only success test here; the intent argument is not
					// read on this branch.
					if (file.exists()) {
						// 生成新文件的文件名
						strPictureFileName = sTempFileName;
					} else {
						Log.e(TAG, "file " + sTempFilePath + " does not exist");
					}
				} else {
					Log.e(TAG, "uri and file name is null");
				}
			} else if (requestCode == INTENT_GET_PHOTO) {
				// The gallery answers with a content Uri, so the image is decoded and copied into
				// a real file that Unity can open by name.
				Uri uri = intent.getData();
				Bitmap bitmap = null;
				try {
					InputStream in = ((Activity) sContext).getContentResolver().openInputStream(uri);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					// The name uses whole seconds, e.g. 5000123 ms gives imagepicker_5000.jpg, so
					// two picks within one second share a file.
					strPictureFileName =
							String.format("imagepicker_%s.jpg", System.currentTimeMillis() / 1000);
					String fileName =
							Unity3DHelper.getSdcardCachePath() + File.separator + strPictureFileName;
					Log.d("___", "HELLO -> onpickfinish ->" + fileName);
					File jpgFile = new File(fileName);

					FileOutputStream fos;
					try {
						fos = new FileOutputStream(jpgFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						// Re-encodes at JPEG quality 100 whatever format the source was.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
						// Not written, so Unity gets no name.
						strPictureFileName = "";
					}
				} else {
					strPictureFileName = "";
					Log.e(TAG, "onPickFinish bitmap is null!!!");
				}
			}
		} else {
			Log.e(TAG, "resultCode = " + resultCode);
		}
		Log.d("______", "HELLO ->" + strPictureFileName);
		// Only the bare file name reaches the GameMain object's ImagePicker_OnPickFinish, not the
		// cache directory it was written to.
		UnityPlayer.UnitySendMessage("GameMain", "ImagePicker_OnPickFinish", strPictureFileName);
	}

	public static boolean openCamera() {
		// Any result but granted means the permission is not granted yet, and the caller gets false.
		int ret = DeviceInfoHelper.checkPermission(sContext, Manifest.permission.CAMERA, CAMERACODE);
		if (ret != PackageManager.PERMISSION_GRANTED)
			return false;

		// No camera feature means no launch and a false result.
		PackageManager pm = ((Activity) sContext).getPackageManager();
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
			return false;

		// Clearing first makes a camera result after a failed launch find no stale path and report
		// an empty name.
		sTempFilePath = null;
		sTempFileName = null;
		// True is returned once the launch is queued; the path fields are filled later on the UI
		// thread, before startActivityForResult.
		if (sContext != null && isIntentAvailable(sContext, MediaStore.ACTION_IMAGE_CAPTURE)) {
			((Activity) sContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					String strPictureFileName =
							String.format("imagepicker_%s.jpg", System.currentTimeMillis() / 1000);
					String fileName =
							Unity3DHelper.getSdcardCachePath() + File.separator + strPictureFileName;
					Uri uri = Uri.fromFile(new File(fileName));
					sTempFilePath = fileName;
					sTempFileName = strPictureFileName;
					Log.d("_____", "HELLO ->" + sTempFilePath + " " + sTempFileName);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					((Activity) sContext).startActivityForResult(intent, INTENT_TAKE_PICTURE);
				}
			});
			return true;
		}

		return false;
	}

	/**
	 * Decodes the whole source, scales it down if either side exceeds its limit, and writes a JPEG
	 * at the given quality to dstFile; false if decoding, scaling or writing fails.
	 */
	public static boolean resizeJpegImage(String srcFile, String dstFile, int maxWidth, int maxHeight,
			int quality) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(srcFile);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Log.d("__", "HELLO -> bitmap is null");
			return false;
		}

		// caculate new size
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (width > maxWidth || height > maxHeight) {
			// The longer side is pinned to its limit: 4000x3000 with limits 1000 and 1000 gives
			// height 3000*1000/4000 = 750, width 1000; multiplying first keeps integer precision
			// until the final truncation.
			if (width > height) {
				height = height * maxWidth / width;
				width = maxWidth;
			} else {
				width = width * maxHeight / height;
				height = maxHeight;
			}
		}

		// Images within the limits keep their size but are still re-encoded; filter false skips
		// bilinear filtering.
		Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		if (newbitmap == null) {
			Log.d("__", "HELLO -> resize bitmap is null");
			return false;
		}
		File jpgFile = new File(dstFile);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(jpgFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			newbitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			Log.d("__", "HELLO -> exception");
			e.printStackTrace();
			return false;
		}

		return true;
	}



	/**
	 * Always true; the picker opens later on the UI thread.
	 */
	public static boolean openPhotoLibrary() {
		((Activity) sContext).runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				((Activity) sContext).startActivityForResult(intent, INTENT_GET_PHOTO);
			}
		});
		return true;
	}
	
	
	public static void  permissionCallback() {
	}
}
