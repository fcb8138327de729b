/*
 * Part of the stand-in for the speech-recognition service (not available here).
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume, byte[] data);
}
