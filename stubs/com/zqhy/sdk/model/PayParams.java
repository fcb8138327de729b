/*
 * Part of the stand-in for the channel's sign-in and billing SDK (not available here).
 */
package com.zqhy.sdk.model;

public class PayParams {
	public String extendsinfo;
	public String username;
	public String token;
	public String serverid;
	public int amount;
	public String role_id;
	public String role_name;
	public String product_name;
	public String servername;
}
