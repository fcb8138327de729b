/*
 * Part of the stand-in for the U8 framework that hosts the channel plug-in (not available here).
 */
package com.u8.sdk;

public class UToken {
	private final int mUserID;

	public UToken(int userID) {
		mUserID = userID;
	}

	public int getUserID() {
		return mUserID;
	}
}
