package com.obvifen.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvifen.x3dgame.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Picking or taking a picture ends in ImagePicker_OnPickFinish. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
	private MainActivity main;

	/** The device's media scanner, which Android 11 and later ask about file:// camera outputs. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void start() {
		UnityPlayer.sentMessages.clear();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Registered under "media", the authority the picker asks about camera outputs.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
	}

	private static byte[] jpeg(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private String lastPick() {
		// The picker's result is always the last message sent; its name is checked before the
		// value is returned.
		String[] m = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
		assertEquals("ImagePicker_OnPickFinish", m[1]);
		return m[2];
	}

	@Test
	public void galleryPickIsCopiedAndCancelGivesNoName() throws Exception {
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(40, 30)));
		ImagePickerHelper.openPhotoLibrary();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		String name = lastPick();
		// The gallery copy gets a generated name made of digits and is written into the cache
		// folder.
		assertTrue(name.matches("imagepicker_\\d+\\.jpg"));
		assertTrue(new File(Unity3DHelper.getSdcardCachePath(), name).length() > 0);

		ImagePickerHelper.openPhotoLibrary();
		// A cancelled pick has no data and reports an empty name.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("", lastPick());

		// a file stands where the cache folder was, so the copy can't be written
		Uri second = Uri.parse("content://media/external/images/2");
		shadowOf(main.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(jpeg(40, 30)));
		File cache = new File(Unity3DHelper.getSdcardCachePath());
		// The folder must be empty before File.delete can remove it.
		for (File f : cache.listFiles()) f.delete();
		assertTrue(cache.delete());
		try {
			assertTrue(cache.createNewFile());
			ImagePickerHelper.openPhotoLibrary();
			shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(second));
			assertEquals("", lastPick());
		} finally {
			// Removes the plain file, so it does not sit where later tests expect the folder.
			cache.delete();
		}
	}

	@Test
	public void cameraShotIsPassedOnByName() throws Exception {
		// The camera feature and an activity for the capture intent are both set up, so a camera
		// is found.
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Camera";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		assertTrue(ImagePickerHelper.openCamera());
		Intent shot = shadowOf(main).getNextStartedActivityForResult().intent;
		// The camera writes to the file given as EXTRA_OUTPUT; the test writes it here instead.
		File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(jpeg(8, 8));
		}
		// The camera returns no data; the name comes from the output file.
		shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
		assertEquals(photo.getName(), lastPick());
	}

	@Test
	public void pickerActivityCropsAndSavesTheShot() {
		Intent intent = new Intent(main, ImagePicker.class).putExtra("type", "takePhoto");
		ImagePicker picker = Robolectric.buildActivity(ImagePicker.class, intent).setup().get();
		Intent shot = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, null);
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		// The picker activity reports a full path, where the helper flows above report a bare
		// name.
		assertEquals(Unity3DHelper.getSdcardCachePath() + ImagePicker.FILE_NAME, lastPick());
		assertTrue(picker.isFinishing());
	}

	private ImagePicker picker(String type) {
		UnityPlayer.sentMessages.clear();
		return Robolectric.buildActivity(ImagePicker.class, new Intent(main, ImagePicker.class).putExtra("type", type)).setup().get();
	}

	private void assertBackWithNoPicture(ImagePicker picker) {
		assertEquals("", lastPick());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void pickerActivityGoesBackWithNoNameWhenNoPictureComes() {
		// the user cancels the gallery
		ImagePicker picker = picker("pickPhoto");
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertBackWithNoPicture(picker);
		// the crop app answers without a picture
		picker = picker("pickPhoto");
		// A gallery pick is sent to the crop app before anything is saved.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		// The crop answers OK but without a "data" bitmap, so nothing is saved.
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("other", 1));
		assertBackWithNoPicture(picker);
		// the picture can't be written: a folder stands where it goes
		File out = new File(Unity3DHelper.getSdcardCachePath() + ImagePicker.FILE_NAME);
		out.delete();
		// A folder in place of the output file makes writing the cropped picture fail.
		assertTrue(out.mkdirs());
		picker = picker("takePhoto");
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		assertBackWithNoPicture(picker);
	}

	@Test
	public void resizeKeepsTheRatioInsideTheBounds() throws Exception {
		File src = new File(main.getCacheDir(), "big.jpg");
		try (FileOutputStream out = new FileOutputStream(src)) {
			out.write(jpeg(400, 200));
		}
		File dst = new File(main.getCacheDir(), "small.jpg");
		// 400×200 into 100×100 scales by 0.25 to 100×50, keeping the 2:1 ratio.
		assertTrue(ImagePickerHelper.resizeJpegImage(src.getPath(), dst.getPath(), 100, 100, 80));
		Bitmap small = BitmapFactory.decodeFile(dst.getPath());
		assertEquals(100, small.getWidth());
		assertEquals(50, small.getHeight());
		File tall = new File(main.getCacheDir(), "tall.jpg");
		try (FileOutputStream out = new FileOutputStream(tall)) {
			out.write(jpeg(100, 300));
		}
		// 100×300 into 100×150 scales by 0.5 to 50×150; the height is the limiting side.
		ImagePickerHelper.resizeJpegImage(tall.getPath(), dst.getPath(), 100, 150, 80);
		small = BitmapFactory.decodeFile(dst.getPath());
		assertEquals(50, small.getWidth());
		assertEquals(150, small.getHeight());
		// A missing source gives false.
		assertTrue(!ImagePickerHelper.resizeJpegImage(new File(main.getCacheDir(), "none.jpg").getPath(), dst.getPath(), 1, 1, 80));
		// A destination whose folder does not exist gives false.
		assertTrue(!ImagePickerHelper.resizeJpegImage(src.getPath(), new File(main.getCacheDir(), "no/such/small.jpg").getPath(), 100, 100, 80));
	}
}
