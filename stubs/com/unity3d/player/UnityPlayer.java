/*
 * Stand-in for the Unity engine's player (the engine is not part of this project).
 * A plain view for the game activity, and UnitySendMessage, which logs and keeps each message
 * so that a run can read what the game script would have been sent.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** Each message as {object, method, message}, oldest first. */
	public static final List<String[]> sentMessages = new ArrayList<String[]>();

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(16, 32, 64));
	}

	/**
	 * Only logs and records; Unity calls the named method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
		synchronized (sentMessages) {
			sentMessages.add(new String[]{gameObject, method, message});
		}
	}
}
