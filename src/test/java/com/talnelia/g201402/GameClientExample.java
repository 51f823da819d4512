/*
 * Sets up GameClient under Robolectric and then calls each SdkWrapper entry point in turn: init,
 * login, role report, payment, account switch and exit dialog. It presses the exit dialog's
 * positive button and idles the main looper so that anything the click queued runs. ShadowLog
 * copies every log line to standard output.
 */
package com.talnelia.g201402;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start command: starts GameClient and calls SdkWrapper as the native game does. */
@RunWith(RobolectricTestRunner.class)
public class GameClientExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(GameClient.class).setup();
		SdkWrapper.initSdk(3, "544302");
		SdkWrapper.loginUseSdk();
		SdkWrapper.submitGameInfo(1, 7, "zone 7", 1001L, "hero", 12);
		SdkWrapper.showPayView(6, 1001L, "hero", "info", "");
		SdkWrapper.changeAccount();
		SdkWrapper.showExitView();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
