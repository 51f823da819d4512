/*
 * Robolectric tests that drive SdkWrapper's static methods against UCGameSDK and ShadowGameClient
 * and check the results through the log lines both write, which logs() reads back. Each test gets
 * a new GameClient started from the package's launch intent. The SDK singleton's private fields
 * are reset by reflection before each test. Dialog tests press buttons through click, and
 * clickExits turns a System.exit into an exception the test can check.
 */
package com.talnelia.g201402;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.talnelia.msgj.uc.R;
import cn.uc.gamesdk.UCGameSDK;

@RunWith(RobolectricTestRunner.class)
public class SdkWrapperTest {

	/**
	 * Built anew by start for each test; GameClient.getContext points at it once setup has run.
	 */
	private GameClient client;

	@Before
	public void start() throws Exception {
		// The SDK's state is static and outlives a test: start each one signed out and uninitialised.
		sdk("initialised", false);
		sdk("sid", null);
		sdk("floatButton", false);
		sdk("paid", false);
		// This is the same launch intent that startsAsLauncherActivity checks resolves to
		// GameClient.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.talnelia.msgj.uc");
		client = Robolectric.buildActivity(GameClient.class, launch).setup().get();
	}

	/**
	 * Writes a private field of the UCGameSDK singleton; name must match a declared field exactly,
	 * or getDeclaredField throws and start fails.
	 */
	private static void sdk(String name, Object value) throws Exception {
		Field field = UCGameSDK.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(UCGameSDK.defaultSDK(), value);
	}

	/**
	 * Joins every message ShadowLog has recorded, from any tag, one per line, so an assertion can
	 * match several consecutive calls by embedding newlines.
	 */
	private static String logs() {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/**
	 * Builds the line ShadowGameClient logs for a successful login: result 0, userId equal to the
	 * sid, and chk as talnelia&3& followed by the sid; for example, sid abc gives
	 * chk=talnelia&3&abc.
	 */
	private static String login(String sid) {
		return "nativeOnLoginResult result=0 userId=" + sid + " chk=talnelia&3&" + sid;
	}

	/**
	 * Presses a button on the newest alert dialog, then idles the main looper so that work the
	 * click queued has finished before the test goes on.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Installs a SecurityManager whose checkExit throws, so a System.exit inside the click comes
	 * back as an exception carrying the status instead of ending the test JVM; checkPermission is
	 * left empty so that other checks, and swapping the manager back, pass.
	 */
	private static void clickExits(int button) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(button);
			// Reached only if the click returned without trying to exit.
			fail("the process did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored even on failure so later tests do not run under the throwing manager.
			System.setSecurityManager(old);
		}
	}

	@Test
	public void startsAsLauncherActivity() {
		Intent launch = client.getPackageManager().getLaunchIntentForPackage("cn.talnelia.msgj.uc");
		assertEquals(GameClient.class.getName(), launch.getComponent().getClassName());
		assertSame(client, GameClient.getContext());
		assertEquals("msgj", client.getString(R.string.app_name));
	}

	@Test
	public void initSdkWithNetworkInitialisesSdk() {
		SdkWrapper.initSdk(3, "app");
		// The orientation and loginUI fields stay null unless SdkWrapper sets them before calling
		// initSDK, so this line also checks that order.
		assertTrue(logs().contains("initSDK cpId=43368 gameId=544302 serverId=0 pay=true forum=false"
				+ " orientation=PORTRAIT loginUI=USE_WIDGET"));
	}

	@Test
	public void initSdkWithoutNetworkAsksForSettingsOrExit() {
		ConnectivityManager cm = (ConnectivityManager) client.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is still connecting must count as unavailable.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertFalse(SdkWrapper.isNetworkAvailable(client));
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, initSdk must show the dialog and not reach the SDK.
		SdkWrapper.initSdk(3, "app");
		assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(logs().contains("initSDK"));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("android.settings.SETTINGS", shadowOf(client).getNextStartedActivityForResult().intent.getAction());
		// A second dialog's negative button must end the process with status 0.
		SdkWrapper.initSdk(3, "app");
		clickExits(AlertDialog.BUTTON_NEGATIVE);
	}

	@Test
	public void loginReachesNativeSideAndShowsFloatButton() {
		SdkWrapper.initSdk(3, "app");
		SdkWrapper.loginUseSdk();
		// Each login makes a new random sid, so the expected line is built from it afterwards.
		String sid = UCGameSDK.defaultSDK().getSid();
		// The three lines must be adjacent and in this order: the native side hears of the login
		// before the float button is created and shown at 100,50.
		assertTrue(logs().contains(login(sid) + "\ncreateFloatButton\nshowFloatButton x=100 y=50 visible=true"));
	}

	@Test
	public void loginBeforeInitRunsInitAndFails() {
		SdkWrapper.loginUseSdk();
		assertTrue(logs().contains("initSDK"));
		// Without initSdk, an initSDK line still appears, but native code is told -1 with a null
		// user and chk.
		assertTrue(logs().contains("nativeOnLoginResult result=-1 userId=null chk=null"));
	}

	@Test
	public void changeAccountRemovesFloatButtonAndLogsInAgain() {
		SdkWrapper.initSdk(3, "app");
		SdkWrapper.loginUseSdk();
		String first = UCGameSDK.defaultSDK().getSid();
		// Clearing the log keeps the first login's lines out of the assertions below.
		ShadowLog.clear();
		SdkWrapper.changeAccount();
		String second = UCGameSDK.defaultSDK().getSid();
		// A changed sid shows that a second login happened.
		assertNotEquals(first, second);
		assertTrue(logs().contains("destoryFloatButton\n"));
		assertTrue(logs().contains(login(second)));
	}

	@Test
	public void changeAccountSignedOutLogsIn() {
		SdkWrapper.initSdk(3, "app");
		SdkWrapper.changeAccount();
		// With nobody signed in there is no float button to remove, so no destroy call appears.
		assertFalse(logs().contains("destoryFloatButton"));
		assertTrue(logs().contains(login(UCGameSDK.defaultSDK().getSid())));
	}

	@Test
	public void payCarriesRoleAndZoneAndPrintsOnlyPaidOrders() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// SdkWrapper prints paid orders to System.out; autoflush makes every printed line visible
		// to printed.toString().
		System.setOut(new PrintStream(printed, true));
		try {
			SdkWrapper.initSdk(3, "app");
			SdkWrapper.submitGameInfo(1, 7, "zone", 1001L, "hero", 12);
			SdkWrapper.showPayView(6, 1001L, "hero", "info", "");
			// Role id, role name and zone id 7 come from submitGameInfo, and customInfo equals the
			// role id; amount 6 is a float, so it prints as 6.0.
			assertTrue(logs().contains("pay customInfo=1001 serverId=7 roleId=1001 roleName=hero amount=6.0"));
			// An unpaid answer (-500) prints nothing.
			assertEquals("", printed.toString());
			// After this second initSdk, the next payment carries serverId 0, not the zone stored
			// by submitGameInfo.
			SdkWrapper.initSdk(3, "app");
			sdk("paid", true);
			SdkWrapper.showPayView(6, 1001L, "hero", "info", "");
			assertTrue(logs().contains("pay customInfo=1001 serverId=0 "));
			// A paid order prints as order id (a 36-character UUID), amount, pay way and pay way
			// name, separated by commas.
			assertTrue(printed.toString(), printed.toString().matches("[0-9a-f-]{36},6\\.0,1,stand-in"));
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void submitGameInfoSendsRoleUnlessRoleIdIsZero() {
		// A role id of 0 must send nothing.
		SdkWrapper.submitGameInfo(1, 7, "zone", 0L, "nobody", 1);
		assertFalse(logs().contains("submitExtendData"));
		SdkWrapper.submitGameInfo(1, 7, "zone", 1001L, "hero", 12);
		// roleId, roleName and roleLevel are sent as strings and zoneId as a number, under type
		// loginGameRole.
		assertTrue(logs().contains("submitExtendData loginGameRole"
				+ " {\"roleId\":\"1001\",\"roleName\":\"hero\",\"roleLevel\":\"12\",\"zoneId\":7,\"zoneName\":\"zone\"}"));
	}

	@Test
	public void exitViewContinuesOrEndsProcess() {
		SdkWrapper.initSdk(3, "app");
		SdkWrapper.loginUseSdk();
		SdkWrapper.showExitView();
		// Continue answers -703 and leaves the float button in place.
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(logs().contains("exitSDK -703"));
		assertFalse(logs().contains("destoryFloatButton"));
		SdkWrapper.showExitView();
		// Exit destroys the float button before the process ends with status 0.
		clickExits(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(logs().contains("destoryFloatButton"));
	}
}
