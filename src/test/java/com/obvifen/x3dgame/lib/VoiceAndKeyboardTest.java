package com.obvifen.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obvifen.x3dgame.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Voice input and text input, as MainActivity sets them up. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndKeyboardTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() {
		// sentMessages is static, so messages from earlier tests would otherwise still be there
		// when record() reads the last one.
		UnityPlayer.sentMessages.clear();
		// Granted before setup() so the activity starts with storage and camera access already
		// given.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * Returns the last message sent to Unity, as [?, method, payload]. The 300 ms wait gives the
	 * recording a nonzero length, e.g. 300 ms at 16000 Hz is 4800 samples.
	 */
	private String[] record() throws InterruptedException {
		IflytekSoundRecorderHelper.VoiceStart();
		Thread.sleep(300);
		IflytekSoundRecorderHelper.VoiceStop();
		return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
	}

	@Test
	public void voiceRecordingsBecomeNumberedAmrFiles() throws Exception {
		// Before SetPath, the finish message goes to WXVoiceHelper_OnVoiceFinish with an empty
		// payload.
		String[] wx = record();
		assertEquals("WXVoiceHelper_OnVoiceFinish", wx[1]);
		assertEquals("", wx[2]);

		IflytekSoundRecorderHelper.SetPath(main.getCacheDir().getPath());
		IflytekSoundRecorderHelper.isUseOpencore = true;
		String[] first = record();
		assertEquals("IflytekVoiceHelper_OnVoiceFinish", first[1]);
		// each recording takes the next number: record_android_N.amr@seconds@text
		assertTrue(first[2], first[2].matches("record_android_\\d+\\.amr@-?\\d+@"));
		// Takes the first digit run, e.g. "record_android_4.amr@0@" gives 4.
		int n = Integer.parseInt(first[2].replaceAll("\\D*(\\d+).*", "$1"));
		byte[] amr = Files.readAllBytes(new File(main.getCacheDir(), "record/local/" + first[2].split("@")[0]).toPath());
		// An AMR file starts with the 6-byte "#!AMR\n" header, then whole frames. 0x3c heads a
		// 12.2 kbit/s frame, which is 32 bytes long.
		assertEquals("#!AMR\n", new String(amr, 0, 6, "US-ASCII"));
		assertTrue(amr.length > 6 && (amr.length - 6) % 32 == 0);
		assertEquals(0x3c, amr[6] & 0xff);

		// turning the device keeps the game screen and its recognizer, with the path SetPath gave it
		Configuration turned = new Configuration(main.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// assertSame holds only if the activity handles the orientation change itself and is not
		// recreated.
		controller.configurationChange(turned);
		assertSame(main, controller.get());

		IflytekSoundRecorderHelper.isUseOpencore = false;
		// The path and the numbering survive the change, so the next file is N+1.
		assertTrue(record()[2].startsWith("record_android_" + (n + 1) + ".amr@"));
	}

	@Test
	public void resultTakesTheFirstCandidateOfEachWord() {
		// Each word takes its first "w" candidate. Input that is not JSON gives "".
		assertEquals("你好", IflytekSoundRecorderHelper.parseIatResult(
				"{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"你\"},{\"w\":\"尼\"}]},{\"cw\":[{\"w\":\"好\"}]}]}"));
		assertEquals("", IflytekSoundRecorderHelper.parseIatResult("not json"));
	}

	/**
	 * Depth-first search; returns the first EditText found, or null.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = editText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		return null;
	}

	@Test
	public void softInputDialogFeedsTheHelper() {
		// This input method is not in inputmethod_list, so with type 0 the SoftInputDialog is
		// used.
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.ime/.Ime");
		qdKeyBoardHelper helper = qdKeyBoardHelper.getInstance();
		helper.qdKeyBoardOpen("剑", 0, false, false, true, false, "请输入", 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SoftInputDialog);
		EditText edit = editText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals("剑", edit.getText().toString());
		assertEquals("请输入", edit.getHint().toString());
		assertTrue(helper.IsActive());
		edit.setText("剑仙");
		assertEquals("剑仙", helper.GetText());
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(helper.IsActive());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void typeOneOrAListedInputMethodOpensTheCocosDialog() {
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.ime/.Ime");
		qdKeyBoardHelper helper = qdKeyBoardHelper.getInstance();
		helper.qdKeyBoardOpen("", 0, false, false, false, false, "", 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof Cocos2dxEditBoxDialog);
		// The helper is a shared instance, so the list is reset at the end to keep it out of other
		// tests.
		helper.inputmethod_list = "com.example.ime;com.other.ime";
		helper.qdKeyBoardOpen("", 0, false, false, false, false, "", 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof Cocos2dxEditBoxDialog);
		helper.inputmethod_list = "";
	}
}
