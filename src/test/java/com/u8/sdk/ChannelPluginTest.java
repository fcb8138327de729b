package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvifen.TestServer;
import com.zqhy.sdk.ui.FloatWindowManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.Map;

/** The U8 framework loads the channel plug-in into its host activity and drives it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {
	/**
	 * U8SDK is a shared instance, so its results and counters carry over between tests.
	 */
	private final U8SDK u8 = U8SDK.getInstance();
	private Activity host;
	private IUser user;

	/** The framework's part: settings, host activity, the plug-in's classes, the activity's onCreate. */
	private void load(String server) {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, String> settings = new HashMap<>();
		settings.put("PID", "1087");
		settings.put("APP_KEY", "key");
		settings.put("isLandscape", "1");
		settings.put("U8_SERVER_URL", server);
		settings.put("U8_APPID", "5");
		settings.put("U8_Channel", "9");
		u8.init(host, new SDKParams(settings));
		// Cleared after init so that results.get(0) is the first result of this load, not one left
		// from an earlier test.
		u8.results.clear();
		user = new LehihiUser(host);
		// onCreate is forwarded only after the plug-in's objects exist, as the framework does.
		u8.onCreate();
	}

	/**
	 * Also used by ChannelPluginExample; only the type and level vary.
	 */
	static UserExtraData role(int type, String level) {
		UserExtraData data = new UserExtraData();
		data.setDataType(type);
		data.setServerID(12);
		data.setServerName("一服");
		data.setRoleID("7");
		data.setRoleName("剑仙");
		data.setRoleLevel(level);
		return data;
	}

	@Test
	public void initLoginRoleDataPayLogoutAndExit() throws Exception {
		try (TestServer server = new TestServer(0, "{\"state\":1}")) {
			load(server.url());
			assertEquals("1:init success", u8.results.get(0));
			u8.onResume();
			assertTrue(FloatWindowManager.getInstance(host).shown);
			u8.onStop();
			assertFalse(FloatWindowManager.getInstance(host).shown);
			user.login();
			JSONObject login = new JSONObject(u8.loginResult);
			assertTrue(login.getString("username").length() > 0 && login.getString("token").length() > 0);

			// The first type-3 data with level "1" sends firstLogin=1. Later data with level "30"
			// or with the non-numeric "abc" sends firstLogin=0.
			user.submitExtraData(role(3, "1"));
			String first = server.await(1);
			assertTrue(first, first.startsWith("GET /user/upserveruser?"));
			assertTrue(first.contains("firstLogin=1") && first.contains("userID=" + login.getString("uid")) && first.contains("appID=5"));
			user.submitExtraData(role(3, "30"));
			assertTrue(server.await(2).contains("firstLogin=0"));
			user.submitExtraData(role(3, "abc"));
			assertTrue(server.await(3).contains("firstLogin=0"));

			PayParams order = new PayParams();
			order.setOrderID("o1");
			order.setPrice(6);
			order.setProductName("元宝");
			new LehihiPay(host).pay(order);
			assertEquals("11:Lehihi sdk pay failed.", u8.results.get(u8.results.size() - 1));

			user.logout();
			assertEquals(1, u8.logoutCount);
			// Cleared so that wasKilled reflects only the kill done by exit().
			ShadowProcess.clearKilledProcesses();
			user.exit();
			assertTrue(host.isFinishing());
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
			assertTrue(user.isSupportMethod("submitExtraData"));
		}
	}
}
