// Stand-in for the game's native side, which no registry serves: a Robolectric shadow of GameClient
// whose nativeOnLoginResult receives the login result and logs it, in place of the JNI call.
package com.talnelia.g201402;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GameClient.class)
public class ShadowGameClient extends ShadowActivity {

	@Implementation
	protected static void nativeOnLoginResult(int result, String userId, String chk) {
		Log.i("native-game", "nativeOnLoginResult result=" + result + " userId=" + userId + " chk=" + chk);
	}
}
