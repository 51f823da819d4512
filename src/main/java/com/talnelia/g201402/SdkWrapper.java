/*
 * Connects the game's native side to the UC game SDK through static calls. The game calls initSdk,
 * which resets the session fields and checks connectivity, and the SDK is initialized only once a
 * network is up. Login, payment, logout and exit each hand off to a private ucSdk helper, and role
 * data is submitted only when a role id is given. State lives in static fields shared across
 * calls: platformId goes into the login check string, and serverId, set by submitGameInfo, is
 * parsed into each payment, so submitGameInfo should come before showPayView. SDK calls that touch
 * the UI are posted with runOnUiThread, and login results go back to native code through
 * GameClient.nativeOnLoginResult.
 */
package com.talnelia.g201402;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class SdkWrapper {

	private static final String TAG = "cocos2dx";

	/**
	 * Session values that initSdk clears; a successful login sets userId and sign to the SDK
	 * session id, while timestamp is only ever cleared.
	 */
	private static String userId = null;
	private static String timestamp = null;
	private static String sign = null;

	/**
	 * Stored by initSdk; platformId is built into the login check string.
	 */
	private static int platformId = 0;
	private static String appId = null;
	/**
	 * Kept as a string but always made from an int or the default "0", so the Integer.parseInt
	 * call in ucSdkPay receives digits.
	 */
	private static String serverId = "0";

	/**
	 * Returns true only when there is an active network whose state is CONNECTED; a null
	 * NetworkInfo, meaning no default network, counts as offline.
	 */
	public static boolean isNetworkAvailable(Context activity){   
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo == null || networkinfo.getState() != NetworkInfo.State.CONNECTED) {
			return false; //no network;  
		} 
		return true;
	}
	
	/**
	 * The session fields are reset before checkNetwork runs, so calling this again drops any
	 * earlier login before the SDK is initialized anew.
	 */
	public static void initSdk(int _platformId, String _appId) {
		platformId = _platformId;
		appId = _appId;
		userId = null;
		timestamp = null;
		sign = null;
		serverId = "0";
		
		Log.v(TAG, "SdkWrapper.initSdk platformId=" + platformId);
		
		checkNetwork();
	}

	public static void onRestart() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	/**
	 * Opens the SDK exit flow instead of ending the process directly; the process ends only if the
	 * exit callback reports -702.
	 */
	public static void onDestroy() {
		ucSdkExit();
	}

	public static void loginUseSdk() {
		ucSdkLogin();
	}
	
	/**
	 * Only logs out; any later login comes from the logout listener set up in ucSdkInit, depending
	 * on the status it reports.
	 */
	public static void changeAccount() {
		ucSdkLogout();
	}

	public static void showPayView(int amount, long roleId, String roleName,
			String callbackInfo, String chargeUrl) {
		ucSdkPay(amount, roleId, roleName, callbackInfo, chargeUrl);
	}

	/**
	 * serverId is recorded before the role check, so a later payment uses this server even when
	 * roleId is 0 and no data is submitted.
	 */
	public static void submitGameInfo(int infoType, int _serverId, String serverName, long roleId, String roleName, int roleLevel) {
		// 游戏信息提交
		serverId = _serverId + "";
		if (roleId != 0) {
			ucSdkSubmitExtendData(infoType, _serverId, serverName, roleId, roleName, roleLevel);
		}
	}

	public static void showUserCenter() {
	}

	public static void showExitView() {
		ucSdkExit();
	}

	public static void dewallow() {
	}

	public static void checkNetwork() {
		// SDK initialization happens only on the connected branch; the dialog either opens system
		// settings or ends the process, and neither button repeats the check.
		if (!isNetworkAvailable (GameClient.getContext())) {
			AlertDialog.Builder builder = new AlertDialog.Builder (GameClient.getContext());
			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent ("android.settings.SETTINGS");
					// startActivityForResult requires that GameClient.getContext() returns an
					// Activity, which ucSdkLogin relies on too through runOnUiThread.
					GameClient.getContext().startActivityForResult(intent, 0);
				}	
			});
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			builder.show();
		} else {
			ucSdkInit();
		}
	}

	/*********************** 游戏个性参数 ***************************/
	// 此处填入您的游戏ID,此值必须正确填写 ,否则无法完成初始化
	private static int gameId = 544302; //UC_GAME_ID
	/**
	 * gameId and cpId go into GameParamInfo; debugMode is passed to initSDK and echoed in its
	 * callback log.
	 */
	private static int cpId = 43368; //CP_ID
	private static boolean debugMode = false;
	// DEBUG模式开关, false为正式环境, 打包时必须为false

	private static void ucSdkInit() {

		// 再初始化之前可以进行监听设置
		try {

			// 退出监听事件
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statusCode, String msg) {
							Log.e(TAG, "游戏接收到用户退出通知。" + msg + statusCode);
							
							// The four codes are tested with separate ifs, but since they differ
							// at most one branch runs: -10 re-initializes, -11 logs in again, 0
							// removes the float button and then logs in, and -2 logs out. Other
							// codes are only logged.
							if (statusCode == -10) {
								ucSdkInit();
							}
							if (statusCode == -11) {
								ucSdkLogin();
							}
							if (statusCode == 0) {
								ucSdkDestroyFloatButton();
								ucSdkLogin();
							}
							if (statusCode == -2) {
								ucSdkLogout();						
							}
						}

					});

		} catch (UCCallbackListenerNullException e1) {
		}

		// The logout listener is registered in its own try block, so a failure there does not stop
		// the initialization below.
		try {
			
			// 配置初始化基本参数,更多参数详见文档里面的 GameParamInfo 参数说明
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);//cpId
			gpi.setGameId(gameId);//gameId
			// Initialization always uses server 0; the real server id is given with each payment
			// through serverId.
			gpi.setServerId(0);
			gpi.setFeatureSwitch(new FeatureSwitch(true /* 是否打开充值 */,
					false /* 是否打开论坛 */));

			// 设置显示界面为竖屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);

			// 设置使用SDK自带登录界面
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

			// 初始化,及帐号服初始化
			UCGameSDK.defaultSDK().initSDK(GameClient.getContext(),
					UCLogLevel.DEBUG /* 日志等级 */, debugMode, gpi,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							Log.e(TAG, "UCGameSDK初始化接口返回数据" + " msg:" + msg + ","
									+ "code:" + code + "," + "debug:" + debugMode
									+ "\n");
						}
					});
		} catch (UCCallbackListenerNullException e1) {

			e1.printStackTrace();
		} catch (Exception e1) {

			e1.printStackTrace();
		}
	}

	// 模拟游戏服务器,通过SDK返回的数据,验证用户的合法性,并获取用户信息
	private static String verifyGameUser(String username, String password) {
		if (username.equals(password)) {
			return "0c3b8357-2b24-4b2f-97d9-c14ff687bd6d113550";
		} else {
			return "";
		}
	}

	private static void ucSdkLogin() {
		// The login UI is opened on the UI thread, so this method returns before the callback
		// delivers a result.
		GameClient.getContext().runOnUiThread(new Runnable() {
			public void run() {
				try {
					/*
					 * 是否使用游戏内帐号登录,false为sdk原有登录
					 */
					boolean gameAccountEnable = false;
					/* 帐号体系名称 */
					String gameAccountTitle = "松鼠大战";

					// 登录回调接口,需游戏客户端自己定义,下面为示例
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e(TAG, "UCGameSdk1登录接口返回数据:code=" + code
									+ ",msg=" + msg);

							if (code == 0) {
								// On success the SDK session id is stored as both userId and sign.
								// The check string is "talnelia&<platformId>&<sid>"; for example,
								// platformId 3 and sid "abc" give "talnelia&3&abc". It goes to the
								// native side with result 0.
								sign = userId = UCGameSDK.defaultSDK()
										.getSid();
								String chk = "talnelia&" + platformId + "&" + sign;
								Log.e(TAG, "chk=1");

								GameClient.nativeOnLoginResult(0, userId, chk);
								
								// The float button is set up only after a successful login; both
								// helpers post to the UI thread in this order, so it is created
								// before it is shown.
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();

							} else if (code == -10) {
								// Every non-zero code sends result -1 with a null id and check
								// string; -10 also re-initializes the SDK first.
								Log.e(TAG, "chk=2");
								ucSdkInit();
								GameClient.nativeOnLoginResult(-1, null, null);
							} else if (code == -600) {
								Log.e(TAG, "chk=2");
								GameClient.nativeOnLoginResult(-1, null, null);
							} else {
								Log.e(TAG, "chk=3");
								GameClient.nativeOnLoginResult(-1, null, null);
							}
						}
					};

					if (gameAccountEnable) {
						// 游戏自有帐号
						// 回调接口,游戏客户端需自己定义处理方式。
						// setLoginResult设定登录返回码,sid为游戏自身处理帐号登录的标识。
						IGameUserLogin gameUserLoginHook = new IGameUserLogin() {
							@Override
							public GameUserLoginResult process(String userName,
									String passWord) {
								GameUserLoginResult loginResult = new GameUserLoginResult();
								String sid = verifyGameUser(userName, passWord);
								// A null or empty sid from verifyGameUser is reported as result
								// -201 with an empty sid.
								if (sid != null && sid.length() > 0) {
									// 游戏服务器验证成功
									loginResult.setLoginResult(0);
									loginResult.setSid(sid);
								} else {
									// 游戏服务器验证失败
									loginResult.setLoginResult(-201);
									loginResult.setSid("");
								}
								return loginResult;
							}
						};
						UCGameSDK.defaultSDK().login(GameClient.getContext(),
								loginCallbackListener, gameUserLoginHook,
								gameAccountTitle);
					} else {
						// SDK自有帐号
						UCGameSDK.defaultSDK().login(GameClient.getContext(),
								loginCallbackListener);
					}

				} catch (UCCallbackListenerNullException e) {

					e.printStackTrace();
				}
			}
		});
	}

	// SDK退出
	private static void ucSdkExit() {
		UCGameSDK.defaultSDK().exitSDK(GameClient.getContext(),
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						// -703 does nothing, so the game keeps running; -702 posts removal of the
						// float button and then ends the process; any other code is ignored.
						if (-703 == code) {// 继续游戏

						} else if (-702 == code) {// 退出游戏
							Log.e(TAG, "退出SDK");
							ucSdkDestroyFloatButton();
							System.exit(0);
						}
					}
				});
	}

	// SDK注销
	private static void ucSdkLogout() {

		try {

			// A null-listener exception from logout is swallowed, so this method never reports a
			// failure.
			UCGameSDK.defaultSDK().logout();

		} catch (UCCallbackListenerNullException e1) {

		}
	}

	// SDK创建浮动视图
	private static void ucSdkCreateFloatButton() {
		GameClient.getContext().runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(
							GameClient.getContext(),
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statusCode, String data) {
									Log.d("SelectServerActivity`floatButton Callback", "statusCode == "
													+ statusCode + "  data == "
													+ data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// SDK显示浮动视图
	private static void ucSdkShowFloatButton() {

		GameClient.getContext().runOnUiThread(new Runnable() {
			public void run() {
				try {

					UCGameSDK.defaultSDK().showFloatButton(
							GameClient.getContext(), 100, 50, true);

				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// SDK销毁浮动视图
	private static void ucSdkDestroyFloatButton() {

		GameClient.getContext().runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(
						GameClient.getContext());
			}
		});
	}

	// 支付回调接口,需游戏客户端自己定义,下面为示例
	private static UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statusCode, OrderInfo orderInfo) {
			// Only a success code with a non-null order prints its details to standard output; no
			// payment result is passed to native code.
			if (statusCode == 0 && orderInfo != null) {
				String orderId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay = orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				System.out.print(orderId + "," + orderAmount + "," + payWay
						+ "," + payWayName);
			}
		}
	};

	// SDK支付
	private static void ucSdkPay(int amount, long roleId, String roleName,
			String callbackInfo, String chargeUrl) {

		// Both the custom info and the role id carry roleId as a string. For example, after
		// submitGameInfo with server 12, a payment is sent with server id 12; before any
		// submission it uses 0.
		PaymentInfo pInfo = new PaymentInfo();

		// 在这里需要注意，需要cp开发方，根据需要，自定义info，这个info会在支付成功后，回传至cp服务端。
		pInfo.setCustomInfo(roleId + "");

		pInfo.setServerId(Integer.parseInt(serverId));
		pInfo.setRoleId("" + roleId);
		pInfo.setRoleName(roleName);

		pInfo.setAmount(amount);

		// 调用接口,第一个参数为Activity,第二个参数为PaymentInfo,第三个为此次支付回调接口
		try {
			// Every payment shares the one payResultListener instance defined above.
			UCGameSDK.defaultSDK().pay(GameClient.getContext(), pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
	}

	// SDK提交游戏数据
	private static void ucSdkSubmitExtendData(int infoType, int _serverId,String serverName,
			long roleId, String roleName, int roleLevel) {
		
		try {
			// Role id and level are sent as strings and the zone id as an int, always under the
			// fixed event name "loginGameRole". JSON and SDK exceptions are swallowed, so the
			// success log appears only when submitExtendData returns normally.
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", roleId + "");
			jsonExData.put("roleName", roleName);
			jsonExData.put("roleLevel", roleLevel + "");
			jsonExData.put("zoneId", _serverId);
			jsonExData.put("zoneName", serverName);
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e(TAG, "提交游戏扩展数据功能调用成功");
		} catch (Exception e){
		}
	}
}
