/*
 * Holds fixed game, app and channel identifiers and a login key as compile-time string constants.
 */
package com.obvifen.platform;

public class PlatformConfig {
	public static final String GameID = "1087";
	public static final String GameName = "紫青双剑";
	public static final String AppID = "1234";
	public static final String LoginKey = "YOUR_LOGIN_KEY";
	public static final String ChanelID = "1622";
}
