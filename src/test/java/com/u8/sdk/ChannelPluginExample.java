package com.u8.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The README's channel plug-in start (not run by mvn test; ChannelPluginTest is the plug-in's test).
 * It plays the U8 framework's part: a U8 server on this machine, the settings, the host activity
 * that makes the plug-in's classes and forwards onCreate and onResume; then, as a game does
 * through the framework, login, role data of type 3 and 4, one pay, logout and exit. Prints what
 * the framework was told and the role-data request the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPluginExample {
	/**
	 * HostActivity is built by Robolectric, so it reads the server and hands back the plug-in
	 * objects through these static fields.
	 */
	static TestServer server;
	static IUser user;
	static IPay pay;
	/**
	 * Index of the next framework result to print, so each step shows only the results it
	 * produced.
	 */
	private int told = 0;

	/** The game's activity as the framework hosts it. */
	public static class HostActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Map<String, String> settings = new HashMap<>();
			settings.put("PID", "1087");
			settings.put("APP_KEY", "key");
			settings.put("isLandscape", "1");
			settings.put("U8_APPID", "5");
			settings.put("U8_Channel", "9");
			// server must be assigned before the activity is built, or this line fails.
			settings.put("U8_SERVER_URL", server.url());
			U8SDK.getInstance().init(this, new SDKParams(settings));
			user = new LehihiUser(this);
			pay = new LehihiPay(this);
			U8SDK.getInstance().onCreate();
		}

		@Override
		protected void onResume() {
			super.onResume();
			U8SDK.getInstance().onResume();
		}
	}

	private void step(String what) {
		System.out.println("-- " + what);
		U8SDK u8 = U8SDK.getInstance();
		for (; told < u8.results.size(); told++) System.out.println("   framework told onResult " + u8.results.get(told));
	}

	@Test
	public void run() throws Exception {
		// The try-with-resources block closes the server however the run ends.
		try (TestServer u8Server = new TestServer(0, "{\"state\":1}")) {
			server = u8Server;
			Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
			step("host activity created and resumed");
			user.login();
			step("login");
			System.out.println("   framework told onLoginResult " + U8SDK.getInstance().loginResult);
			user.submitExtraData(ChannelPluginTest.role(3, "1"));
			step("submitExtraData type 3");
			// Waits for the first request, the one sent by the type-3 role data.
			System.out.println("   U8 server received " + server.await(1));
			user.submitExtraData(ChannelPluginTest.role(4, "2"));
			step("submitExtraData type 4");
			PayParams order = new PayParams();
			order.setOrderID("o1");
			order.setServerId("12");
			order.setServerName("一服");
			order.setPrice(6);
			order.setRoleId("7");
			order.setRoleName("剑仙");
			order.setProductName("元宝");
			pay.pay(order);
			step("pay");
			user.logout();
			step("logout");
			System.out.println("   framework told onLogout " + U8SDK.getInstance().logoutCount + " time(s)");
			user.exit();
			step("exit");
			System.out.println("   host activity finishing: " + host.isFinishing());
		}
	}
}
