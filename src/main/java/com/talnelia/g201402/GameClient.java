/*
 * Keeps the most recently created instance in a static field so code without a Context can reach
 * it, and passes restart, resume, pause and destroy on to SdkWrapper, each after the superclass
 * call.
 */
package com.talnelia.g201402;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity. The game's native side calls SdkWrapper and gets the login result
 * back through nativeOnLoginResult.
 */
public class GameClient extends Activity {

	/**
	 * Only onCreate writes this field and nothing clears it, so getContext returns null before the
	 * first onCreate and still returns the old instance after onDestroy.
	 */
	private static GameClient context = null;

	public static GameClient getContext() {
		return context;
	}

	public static native void nativeOnLoginResult(int result, String userId, String chk);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkWrapper.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkWrapper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkWrapper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkWrapper.onDestroy();
	}
}
