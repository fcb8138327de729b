/*
 * Part of the stand-in for the platform's sign-in and billing SDK: the signed-in user name.
 */
package com.obvifen.commonsdk;

public class BinderLayer {
	public static String uidS = null;
}
