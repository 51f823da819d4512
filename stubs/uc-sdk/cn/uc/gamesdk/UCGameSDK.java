// Stand-in for the channel SDK cn.uc.gamesdk, which no registry serves: only what SdkWrapper calls.
// It keeps the session here and writes every call it receives to the log under its own tag.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {

	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();

	private UCCallbackListener<String> logoutListener;
	private UCOrientation orientation;
	private UCLoginFaceType loginFace;
	private boolean initialised = false;
	private String sid = null;
	private boolean floatButton = false;
	// Payments answer unpaid; only test code sets this.
	private boolean paid = false;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void notNull(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFace) {
		this.loginFace = loginFace;
	}

	/**
	 * Ignores context, level and debug and always answers 0 inside the call, whereas the SDK can
	 * report a failed init.
	 */
	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo gpi,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		Log.i(TAG, "initSDK " + gpi + " orientation=" + orientation + " loginUI=" + loginFace);
		initialised = true;
		listener.callback(0, "init ok");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		if (!initialised) {
			Log.i(TAG, "login -10 not initialised");
			listener.callback(-10, "not initialised");
			return;
		}
		// No login screen appears, unlike the SDK; each success makes a new random sid.
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		listener.callback(0, "login ok");
	}

	/**
	 * gameUserLogin and gameAccountTitle are ignored here, whereas the SDK uses them for login
	 * with the game's own accounts.
	 */
	public void login(Context context, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin,
			String gameAccountTitle) throws UCCallbackListenerNullException {
		login(context, listener);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		notNull(logoutListener);
		if (!initialised) {
			logoutListener.callback(-10, "not initialised");
		} else if (sid == null) {
			logoutListener.callback(-11, "not logged in");
		} else {
			Log.i(TAG, "logout sid=" + sid);
			sid = null;
			logoutListener.callback(0, "logout ok");
		}
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		notNull(listener);
		if (sid == null) {
			throw new UCFloatButtonCreateException("not logged in");
		}
		floatButton = true;
		Log.i(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException {
		if (floatButton) {
			Log.i(TAG, "showFloatButton x=" + x + " y=" + y + " visible=" + visible);
		}
	}

	public void destoryFloatButton(Activity activity) {
		floatButton = false;
		Log.i(TAG, "destoryFloatButton");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		notNull(listener);
		Log.i(TAG, "pay " + info + " paid=" + paid);
		// No payment screen appears, unlike the SDK; only the paid field picks the answer.
		if (paid) {
			listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount(), 1, "stand-in"));
		} else {
			listener.callback(-500, null);
		}
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK");
		new AlertDialog.Builder(activity)
				.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "exitSDK -703");
						listener.callback(-703, "continue");
					}
				})
				.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "exitSDK -702");
						listener.callback(-702, "exit");
					}
				})
				.show();
	}
}
