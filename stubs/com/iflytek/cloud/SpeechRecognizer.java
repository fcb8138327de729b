/*
 * Stand-in for the speech-recognition service (a cloud service this project cannot reach).
 * It cannot recognise speech: it keeps its parameters, tells the listener that speech began,
 * and on stop writes silent PCM (16-bit mono, sample_rate Hz) for the listening time to
 * asr_audio_path when one is set, then answers one last result with no words. Cancel answers
 * nothing.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private static final String TAG = "SpeechStandIn";
	private final Map<String, String> mParams = new HashMap<String, String>();
	private RecognizerListener mListener = null;
	private long mStart = 0;
	private int mSn = 0;

	public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
		return true;
	}

	public int startListening(RecognizerListener listener) {
		mListener = listener;
		mStart = System.currentTimeMillis();
		listener.onBeginOfSpeech();
		return 0;
	}

	public void stopListening() {
		RecognizerListener listener = mListener;
		mListener = null;
		if (listener == null) {
			return;
		}
		String path = mParams.get("asr_audio_path");
		if (path != null) {
			String rate = mParams.get("sample_rate");
			long samples = (System.currentTimeMillis() - mStart) * (rate == null ? 16000 : Integer.parseInt(rate)) / 1000;
			try {
				FileOutputStream out = new FileOutputStream(path);
				out.write(new byte[(int) samples * 2]);
				out.close();
			} catch (IOException e) {
				Log.e(TAG, "write " + path + " failed");
			}
		}
		listener.onEndOfSpeech();
		listener.onResult(new RecognizerResult("{\"sn\":" + (++mSn) + ",\"ls\":true,\"ws\":[]}"), true);
	}

	public void cancel() {
		mListener = null;
	}
}
