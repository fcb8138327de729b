package com.obvifen.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.util.Md5;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** The game script calling the SDK object that MainActivity hands to PlatformHelper. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
	private ActivityController<MainActivity> main;
	private IQdSDKAbstract sdk;

	@Before
	public void start() {
		// The static recorders are cleared, and exit_flag is reset because an earlier test may
		// have set it true.
		UnityPlayer.sentMessages.clear();
		CommonSdkFactory.calls.clear();
		PlatformInterfaceDelegation.exit_flag = false;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		sdk = PlatformHelper.getSdk();
		// Cleared again after setup, so the lifecycle calls made while building the activity are
		// not counted.
		CommonSdkFactory.calls.clear();
	}

	/** data of the last CallScriptFunc message with this callback, or null. */
	private static String script(String callback) throws Exception {
		String found = null;
		for (String[] m : UnityPlayer.sentMessages) {
			if (m[1].equals("CallScriptFunc") && new JSONObject(m[2]).getString("callback").equals(callback))
				found = new JSONObject(m[2]).getString("data");
		}
		return found;
	}

	private void setRole() {
		sdk._QdsetUserInfo(1087, 12, 7, "u1", "alice", "", "剑仙", 5, "");
	}

	@Test
	public void initReadsTheManifestIdWithoutItsPrefix() throws Exception {
		// Per the test name, the manifest value carries a prefix that init strips, leaving 1234.
		assertEquals("1234", ComSDKAbstract.AppId);
		assertEquals("1234", sdk._QdgetPlatformAppId());
		assertEquals("1622", sdk._QdgetChannelId());
		// made off the UI thread, the chat SDK still gets the id read from the manifest
		Thread worker = new Thread(() -> new PlatformSdk(main.get()));
		worker.start();
		worker.join();
		ShadowLooper.idleMainLooper();
		List<ShadowLog.LogItem> webus = ShadowLog.getLogsForTag("WebusStandIn");
		assertEquals("init 1234 1622", webus.get(webus.size() - 1).msg);
	}

	@Test
	public void loginSendsSortedValuesAndTheirSign() throws Exception {
		sdk._Qdlogin("alice", "pw", "device", null);
		JSONObject login = new JSONObject(script("login_callback"));
		assertEquals(1, login.getInt("state"));
		JSONObject data = login.getJSONObject("params");
		Iterator<String> keys = data.keys();
		List<String> order = new ArrayList<>();
		while (keys.hasNext()) order.add(keys.next());
		// Keys come sorted with sign appended last. sign is md5 of the values in that order with
		// no separators.
		assertEquals(Arrays.asList("anti_addiction", "token", "user_id", "username", "sign"), order);
		String expected = Md5.md5Digest(data.getString("anti_addiction") + data.getString("token") + data.getString("user_id") + "alice");
		assertEquals(expected, data.getString("sign"));
		assertEquals("0", sdk._QdGetAntiAddiction());

		// while signed in, the state query and the anti-addiction query answer for this user
		UnityPlayer.sentMessages.clear();
		// While signed in, the state query re-sends the same params.
		sdk._QdgetLoginState("alice");
		assertEquals(data.toString(), new JSONObject(script("login_callback")).getJSONObject("params").toString());
		sdk._QdSendStatistic("Anti_Addiction_Action", null);
		// One action answers on two callbacks, Anti and Anti_gift.
		assertEquals("0", script("Anti"));
		assertEquals("1", script("Anti_gift"));
	}

	@Test
	public void loginWithOtherStatusIsNotSigned() throws Exception {
		Bundle b = new Bundle();
		b.putString("username", "bob");
		((PlatformSdk) sdk).callback.commonCallFunc(110, 11, "", b);
		// A login callback with this other status carries params without sign.
		assertFalse(new JSONObject(script("login_callback")).getJSONObject("params").has("sign"));
	}

	@Test
	public void logoutTellsTheScriptAndClearsTheRole() throws Exception {
		setRole();
		sdk._Qdlogout("alice");
		assertEquals("", script("logout_callback"));
		assertEquals("", QdConfig.get(QdConfig.Qd_ComSdk_Token));
		UnityPlayer.sentMessages.clear();
		sdk._QdgetLoginState("alice");
		assertNull(script("login_callback"));
		sdk._QdSendStatistic("Anti_Addiction_State_Action", null);
		assertEquals("", script("Anti"));
		assertEquals("0", script("Anti_gift"));
		setRole();
		// setRole sends 2101 each time, before and after logout.
		assertEquals(2, CommonSdkFactory.calls.stream().filter(c -> c == 2101).count());
	}

	@Test
	public void payHandsTheOrderOverAndPassesTheAnswerOn() throws Exception {
		sdk._QdopenPay(3, 60, 6, 1087, 12, 7, "u1", "alice", "一服", "元宝", 10f, "剑仙", "x", "a", "b", "c");
		// The description is the amount followed by the currency name: 60 and 元宝 give "60元宝".
		assertEquals("60元宝", CommonSdkFactory.lastMap.get("description"));
		assertEquals("3", CommonSdkFactory.lastMap.get("chargeId"));
		assertFalse(new JSONObject(script("Eject_PayMsg")).getBoolean("paid"));
		Bundle limit = new Bundle();
		limit.putString("type", "2");
		limit.putString("pay_msg", "limit");
		((PlatformSdk) sdk).callback.commonCallFunc(4000, 0, "", limit);
		assertEquals("limit", script("PayLimit_ToReal"));
		limit.putString("type", "3");
		limit.putString("pay_msg", "other");
		((PlatformSdk) sdk).callback.commonCallFunc(4000, 0, "", limit);
		// Type "3" sends nothing new, so PayLimit_ToReal still holds the type-2 message.
		assertEquals("limit", script("PayLimit_ToReal"));
	}

	@Test
	public void levelChangeReportsCreateRoleAtLevelOneAndLevelChangeAbove() throws Exception {
		setRole();
		String role = "{\"server_name\":\"一服\",\"role_name\":\"剑仙\",\"platform_id\":\"u1\",\"server_id\":\"12\",\"role_create_time\":\"1\",\"role_id\":\"7\",\"plat_user_name\":\"alice\",\"role_level\":\"%s\"}";
		sdk._QdSendStatistic("Level_Change_Action", String.format(role, "1"));
		sdk._QdSendStatistic("Level_Change_Action", String.format(role, "9"));
		sdk._QdSendStatistic("Level_Change_Action", "not json");
		sdk._QdSendStatistic("No_Such_Action", String.format(role, "1"));
		// setRole gives 2101, level 1 gives 2001 and level 9 gives 2002. Non-JSON data and an
		// unknown action add nothing.
		assertEquals(Arrays.asList(2101, 2001, 2002), CommonSdkFactory.calls);
		sdk._QdSendStatistic("Anti_Addiction_Action", null);
		sdk._QdSendStatistic("Anti_Addiction_Query_Action", null);
		sdk._QdSendStatistic("Anti_Addiction_State_Action", null);
		// Same order as the anti-addiction comments in PlatformSdkAction.
		assertEquals(Arrays.asList(4002, 4003, 4001), CommonSdkFactory.calls.subList(3, 6));
	}

	@Test
	public void exitShowsTheConfirmDialogOrLetsTheScriptDoIt() throws Exception {
		sdk._Qdexit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("是否确认退出游戏", shadowOf(dialog).getMessage().toString());
		PlatformInterfaceDelegation.exit_flag = true;
		sdk._Qdexit();
		// With exit_flag true the script gets exit_game with empty data instead of the dialog.
		assertEquals("", script("exit_game"));
		final boolean[] ran = {false};
		sdk._QddoSdkQuit(() -> ran[0] = true);
		// The quit listener runs synchronously, before _QddoSdkQuit returns.
		assertTrue(ran[0]);
	}

	@Test
	public void openLoginPanelsAndNotificationsReachTheSdk() throws Exception {
		sdk._QdopenLogin();
		assertEquals("1", script("customer_is_open"));
		sdk._QdpreOpenLogin();
		sdk._QdpreOpenLogin();
		sdk._QdopenUserPanel();
		sdk._QdOpenNotification();
		sdk._QdgetLoginState("alice");
		// The list is compared exactly, so both which calls reach the SDK and their order are
		// fixed.
		assertEquals(Arrays.asList(18, 3, 9, 4101, 12), CommonSdkFactory.calls);
		// The answer depends on the device's notification setting, so either string passes.
		assertTrue(Arrays.asList("true", "false").contains(sdk._QdCheckNotification()));
	}

	@Test
	public void eachLifecycleCallReachesTheSdk() {
		main.pause().stop().restart().resume();
		main.newIntent(new Intent());
		shadowOf(main.get()).callOnActivityResult(5, 0, null);
		main.pause().stop().destroy();
		// Expected: pause 1001, stop 1006, restart 1007, start 1005, resume 1000, new intent 1008,
		// result 1003, then pause, stop and destroy 1002. setup's calls were cleared in start().
		assertEquals(Arrays.asList(1001, 1006, 1007, 1005, 1000, 1008, 1003, 1001, 1006, 1002), CommonSdkFactory.calls);
	}
}
