package com.obvifen.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvifen.TestServer;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.util.Md5;
import com.obvifen.x3dgame.ShareApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** The app starts as ShareApplication; device requests POST signed forms to the platform server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRequestTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		Map<String, Object> login = new HashMap<>();
		login.put("username", "alice");
		// Logs in with username alice. The tests below expect plat_user_name alice in the
		// requests.
		CommonSdkFactory.getSdk(null, (code, status, msg, bundle) -> { }).doCallFunc(2, null, login, null);
	}

	private static Map<String, String> form(String request) throws Exception {
		Map<String, String> form = new HashMap<>();
		// Keeps what follows the second space, i.e. the body. Example: "POST /user/phone a=1&b=2"
		// gives {a=1, b=2}. Keys are not decoded.
		for (String pair : request.substring(request.indexOf(' ', request.indexOf(' ') + 1) + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	@Test
	public void appStartsAsShareApplication() {
		assertTrue(app instanceof ShareApplication);
		assertEquals("com.obvifen.x3dgame", QdPlatInfo.getInstance().getAppPackageInfo().get("packageName"));
	}

	@Test
	public void appListsAreSignedAndTheServersCodeComesBack() throws Exception {
		// Port 18080 is the QdConfig default server, so qd.server must be unset for the request to
		// arrive here.
		try (TestServer server = new TestServer(18080, "{\"code\":200,\"msg\":\"ok\"}")) {
			// The returned string is the reply's code field as text.
			assertEquals("200", new DeviceRequest().doRequestSendAppList("check", app));
			Map<String, String> check = form(server.await(1));
			assertTrue(server.requests.get(0).startsWith("POST /device/applist "));
			assertEquals("alice", new JSONObject(check.get("data")).getString("plat_user_name"));
			// The app-list ticket is md5 of type, time, token, data and key, joined with no
			// separators.
			assertEquals(Md5.md5Digest("check" + QdConfig.get(QdConfig.Qd_ComSdk_Time) + QdConfig.get(QdConfig.Qd_ComSdk_Token)
					+ check.get("data") + "YOUR_APP_LIST_SIGN_KEY"), check.get("ticket"));

			assertEquals("200", new DeviceRequest().doRequestSendAppList("push_data", app));
			JSONObject data = new JSONObject(form(server.await(2)).get("data"));
			assertEquals("1622", data.getJSONObject("qdCommonSdkInfo").getString("ditchId"));
			assertTrue(data.has("userDeviceInstallAppList"));
		}
	}

	@Test
	public void phoneNumberIsSignedAndAServerThatIsDownGivesFalse() throws Exception {
		try (TestServer server = new TestServer(18080, "{\"code\":1}")) {
			assertEquals("1", new DeviceRequest().doRequestSendPhoneNum("13800000000"));
			Map<String, String> sent = form(server.await(1));
			assertTrue(server.requests.get(0).startsWith("POST /user/phone "));
			assertEquals("13800000000", new JSONObject(sent.get("data")).getJSONObject("userInfo").getString("phoneNumber"));
			// The phone ticket is md5 of key=value pairs in alphabetical order, joined with &,
			// with key last.
			assertEquals(Md5.md5Digest("comsdk_time=" + sent.get("comsdk_time") + "&comsdk_token=" + sent.get("comsdk_token")
					+ "&data=" + sent.get("data") + "&key=YOUR_PHONE_SIGN_KEY"), sent.get("ticket"));
		}
		// With the server closed, the request fails and the result is "false", not null.
		assertEquals("false", new DeviceRequest().doRequestSendPhoneNum("13800000000"));
	}

	@Test
	public void aReplyThatIsNotJsonGivesFalse() throws Exception {
		try (TestServer server = new TestServer(18080, "<html>busy</html>")) {
			// A body that is not JSON also gives "false", for both requests.
			assertEquals("false", new DeviceRequest().doRequestSendAppList("check", app));
			assertEquals("false", new DeviceRequest().doRequestSendPhoneNum("13800000000"));
		}
	}
}
