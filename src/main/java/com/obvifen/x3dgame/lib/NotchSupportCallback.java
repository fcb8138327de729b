/*
 * Receives the cutout length that NotchSupport measures.
 */
package com.obvifen.x3dgame.lib;

public interface NotchSupportCallback {
	public abstract void cutoutLengthAndroidP(float cutoutLength);
}
