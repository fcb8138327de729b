/*
 * Part of the stand-in for the U8 framework that hosts the channel plug-in (not available here).
 */
package com.u8.sdk;

public interface IUser {
	boolean isSupportMethod(String methodName);

	void login();

	void loginCustom(String customData);

	void switchLogin();

	boolean showAccountCenter();

	void logout();

	void submitExtraData(UserExtraData extraData);

	void exit();

	void realNameRegister();

	void queryAntiAddiction();

	void postGiftCode(String code);
}
