/*
 * Hosts every SDK screen inside one activity and chooses which view to show from the
 * "functioncode" extra, but only after a startup configuration request succeeds. onCreate loads
 * the server configuration into Constants, then create() picks the login or auto-login, pay,
 * personal center, gifts or account-switch view and records viewstate, which onBackPressed reads.
 * Auto-login runs through delayed handler messages that call autoLogin or wxAutoLogin, whose
 * results reach autoLoginSuccess or autoLoginFail; form and guest logins end in loginsuccess or
 * loginfail. Both paths broadcast the outcome through notifyLoginResult and persist the account
 * through SpUtil. Pay results arrive through onFinished or onActivityResult, and both also store
 * an order record.
 */
package com.jalvero.gamesdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import cn.ixvanor.guangyubi.JalveRoAgent;

import com.andbase.tractor.listener.LoadListener;
import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.andbase.tractor.task.Task;
import com.andbase.tractor.task.TaskPool;
import com.andbase.tractor.utils.LogUtils;
import com.jalvero.gamesdk.base.BaseActivity;
import com.jalvero.gamesdk.bean.ConfigBean;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.AutoLoginCallBack;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoginCallBack;
import com.jalvero.gamesdk.constants.ActivityCallbackManager;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.dao.UserDao;
import com.jalvero.gamesdk.http.HttpSender;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.BIHelper;
import com.jalvero.gamesdk.util.DeviceHelper;
import com.jalvero.gamesdk.util.NetworkTypeUtil;
import com.jalvero.gamesdk.util.SpUtil;
import com.jalvero.gamesdk.util.Utils;
import com.jalvero.gamesdk.view.AutoLoginView;
import com.jalvero.gamesdk.view.MessageView;
import com.jalvero.gamesdk.view.PayView;
import com.jalvero.gamesdk.view.RootView;
import com.jalvero.gamesdk.view.active.ActiveView;
import com.jalvero.gamesdk.view.gifts.GiftsView;
import com.jalvero.gamesdk.view.personalcentertwo.CenterView2000;
import com.jalvero.gamesdk.view.personcenter.CenterView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * ClassName: SDKActivity 
 * @description 把sdk所有的view集成到这边
 * 
 */
public class SDKActivity extends BaseActivity implements LoginCallBack,
		JalveRoPayCallBack, AutoLoginCallBack, View.OnClickListener {
	private GiftsView giftsView;
	/**
	 * Set to this in onCreate; the handler, callbacks and anonymous listeners use it to finish the
	 * activity or to get SpUtil and the BI helper.
	 */
	Activity activity;
	RootView rootView;
	PayView payView;
	/**
	 * extstring and productname come from the pay extras and are read later by alipay and
	 * weixinPay; uid is filled from the pay, center or gifts extras and again after auto-login;
	 * msgToken is written only by getMsg and read by verfy.
	 */
	String extstring, productname, uid, orderid, msgToken;
	/**
	 * onDestroy unregisters receiver only when this flag is true and receiver is non-null.
	 */
	public boolean isreceiver = false;
	// 广播接受者
	public MmsReceiver receiver;

	LoginCallBack logincallback;
	MessageView messageView;
	public ActivityCallbackManager activityCallbackManager;

	/**
	 * Holds the most recent clock task so onDestroy can cancel it; getTimeoutTask replaces it each
	 * time a new task is built.
	 */
	Task timeTask;
	/**
	 * 保存自动登陆的账号信息
	 */
	private String userName, token, autoId, nickName;
	/**
	 * 自动登陆代码
	 */
	private static final int AUTOLOGIN_CODE = 1000;
	/**
	 * 自动登陆的消息代码
	 */
	private static final int AUTOLOGIN_MSG = 20;
	/**
	 * 微信自动登陆的消息代码
	 */
	private static final int WXLOGIN_MSG = 30;
	/**
	 * 用户登陆类型
	 */
	private int autoTag, usertype;

	CenterView centerView;
	CenterView2000 centerView2000;

	/**
	 * Exposes viewstate so attached views can see which screen the activity is currently showing.
	 */
	public int getViewState() {
		return viewstate;
	}

	/**
	 * 记录当前视图的状态，1为登陆和欢迎页面，2为支付页面，3为个人中心页面，4为福利页面，5为登陆页面
	 */
	private int viewstate;
	/**
	 * Built lazily and reused by create, changeLogin and loginsuccess, so its text, button label
	 * and click listener are reset on every reuse.
	 */
	private AutoLoginView autoLoginView;
	ActiveView activeView;
	/**
	 * Handler message codes; their values differ from AUTOLOGIN_MSG (20) and WXLOGIN_MSG (30), so
	 * every case in handleMessage is reached by exactly one code.
	 */
	private final int SWITCHOVER_LAYOUT = 3;
	private final int WELCOME_LAYOUT = 4;
	private final int START_LOGIN_LAYOUT = 5;
	private final int END_LOGIN_LAYOUT = 6;
	private final int AUTOLOGIN_FAIL = 7;
	private final int AUTOLOGIN_FAIL_SKIP = 8;

	/**
	 * 解绑注册的广播接受者
	 * 
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		// Any exception from the platform, such as the one thrown for a receiver that was never
		// registered, is swallowed so that onDestroy cannot crash here.
		try {
			super.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	/***
	 * 把sdkactivity放到constants中
	 * 
	 * @param activity
	 */
	private void setActivity(SDKActivity activity) {
		// Publishes the live activity through a static field so other code can reach it; onDestroy
		// resets it to null.
		Constants.sdkActivity = activity;
	}

	/***
	 * 创建界面，先获取配置，没有网络时直接关闭
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivity(this);
		activity = this;
		// The screen height in pixels becomes the slide distance for the welcome and auto-login
		// animations in showAutoView and WELCOME_LAYOUT.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		mWindowHeight = dm.heightPixels;
		// With no network type the activity closes at once, so no view is ever created.
		if (NetworkTypeUtil.getInstance(getApplicationContext())
				.getNetworkType().equals("none")) {
			toast("没有网络");
			finish();
		} else {
			getConfig(new LoadListenerImpl(this, "正在初始化", false) {

				@Override
				public void onSuccess(Object result) {
					super.onSuccess(result);
					HttpResponse response = (HttpResponse) result;
					String resultStr = response.string();

					// parseJson returns null for a response it cannot read, and that case closes
					// the activity with a retry toast.
					ConfigBean config = ConfigBean.parseJson(resultStr);
					if (config != null) {
						// Server time becomes the baseline for the clock task, which then adds one
						// for every second that passes.
						Constants.TIME = config.getTime();
						// 获取首选客服qq
						Constants.customerQQ = (!TextUtils.isEmpty(config
								.getServicer()) && !config.getServicer()
								.equals("null")) ? config.getServicer()
								: Constants.customerQQ;
						// 支付宝是否可用
						Constants.ALIPAYENABLE = (config.getAliStatus() == 1);
						// 微信支付是否可用
						Constants.WXPAYENABLE = (config.getWxStatus() == 1);
						// 微信登陆是否可用
						Constants.WXLOGINENABLE = (config.getWxLoginStatus() == 1);
						// 设置悬浮球是否可用
						Constants.FLOATBALL_ENABLE = (config.getBall() == 1);
						// 设置福利中心是否可用
						Constants.GIFTS_ENABLE = (config.getWelfare() == 1);
						// 设置gameId
						Constants.GAME_ID = config.getGameId();
						// 设置福利中心的相关接口参数
						Constants.CATEGORY_ID = config.getWelfare_category_id();
						Constants.TYPE_ID = config.getWelfare_type_id();
						Constants.SLUG = config.getSlug();
						// 设置实名认证是否启用
						Constants.IDVERIFY_ENABLE = "1".equals(config
								.getIdVerify());
						// 记录sdk版本
						Constants.SDK_VERSION = config.getSdkVersion();
						LogUtils.d("Constants.ALIPAYENABLE="
								+ Constants.ALIPAYENABLE
								+ ";Constants.WXPAYENABLE="
								+ Constants.WXPAYENABLE
								+ "; Constants.WXLOGINENABLE="
								+ Constants.WXLOGINENABLE
								+ ";FLOATBALL_ENABLE="
								+ Constants.FLOATBALL_ENABLE
								+ ";Gifts_enable=" + Constants.GIFTS_ENABLE
								+ ";gameId=" + Constants.GAME_ID
								+ ";categoryid=" + Constants.CATEGORY_ID
								+ ";typeid=" + Constants.TYPE_ID
								+ ";IDVERIFY_ENABLE="
								+ Constants.IDVERIFY_ENABLE);
						// create() runs only after the configuration is stored, because the
						// personal center branch reads SDK_VERSION, which getConfig first sets to
						// "3.0.0" before the response can override it.
						create();
						LogUtils.d("执行超时任务");
						// Starts the clock task; its timeout listener starts the next task, so the
						// clock keeps running until onDestroy cancels the current task.
						TaskPool.getInstance().execute(
								getTimeoutTask(timeoutListener));
					} else {
						toast("初始化失败，请重试！");
						finish();
					}
				}

				@Override
				public void onFail(Object result) {
					super.onFail(result);
					toast("初始化失败，请重试！");
					finish();
				}

				@Override
				public void onCancel(Object result) {
					super.onCancel(result);
					// A cancelled startup still runs create() but finishes immediately afterwards.
					create();
					finish();
				}
			});

		}
	}

	/***
	 * 根据functioncode调用相应的显示界面：2000登陆页面，2001支付，2002个人中心，2003福利，2004登陆页面
	 */
	public void create() {
		// Without extras nothing is shown and viewstate stays 0, so onBackPressed then does
		// nothing after its listener check.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A fresh callback manager is made for each create() call; onDestroy clears it and
			// drops the reference.
			activityCallbackManager = new ActivityCallbackManager();

			if (bundle.getInt("functioncode") == Constants.FUNC_CODE_LOGIN) {
				GYSdk.hideFloatBall();
				viewstate = 1;
				// A saved non-empty username from SpUtil selects the auto-login view; otherwise
				// the plain login form (RootView) is shown.
				SpUtil sp = SpUtil.getInstance(getApplicationContext());
				userName = sp.getUsername();
				autoId = sp.getUid();
				token = sp.getToken();
				usertype = sp.getUserType();
				nickName = sp.getNickname();
				// Full-screen flags are set only when Utils.isMz() holds and the screen is in
				// landscape.
				if (Utils.isMz() && Utils.isLandscape(this)) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				if (!TextUtils.isEmpty(userName)) {
					if (autoLoginView == null) {
						autoLoginView = new AutoLoginView(this, userName);
						if (isGuest()) {
							autoLoginView.bt_switchover
									.setText("激活试玩帐号");
						}
					}

					setContentView(autoLoginView);
					autoLoginView.bt_switchover
							.setOnClickListener(SDKActivity.this);
					// Schedules the delayed auto-login message, so the saved user name stays on
					// screen briefly before the request starts.
					doLogin();
				} else {
					viewstate = 1;
					rootView = new RootView(this);
					setContentView(rootView);
				}

			} else if (bundle.getInt("functioncode") == Constants.FUNC_CODE_PAY) {
				GYSdk.hideFloatBall();
				viewstate = 2;
				// Amount, product name, extra string and uid come from the caller's extras and are
				// kept for the later pay calls.
				float money = bundle.getFloat("payprice");
				extstring = bundle.getString("extstring");
				productname = bundle.getString("payproductname");
				uid = bundle.getString("uid");
				payView = new PayView(this, 1, money, uid);
				if (Utils.isMz() && Utils.isLandscape(this)) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				setContentView(payView);

			} else if (bundle.getInt("functioncode") == Constants.FUNC_CODE_CENTER) {
				GYSdk.hideFloatBall();
				uid = bundle.getString(Constants.USERID);
				userName = bundle.getString(Constants.USERNAME);
				String userToken = bundle.getString(Constants.USERTOKEN);
				usertype = bundle.getInt(Constants.USERTYPE);
				// Portrait is requested first; the "2.0.0" branch then switches to landscape,
				// "3.0.0" keeps portrait, and any other version closes with an error toast.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				viewstate = 3;
				if (Constants.SDK_VERSION.equals("2.0.0")) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					centerView2000 = new CenterView2000(this);
					centerView2000.setData(uid, userName, userToken, usertype);

					if (Utils.isMz()) {
						getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}

					setContentView(centerView2000);
				} else {
					if (Constants.SDK_VERSION.equals("3.0.0")) {
						centerView = new CenterView(this);
						centerView.setData(uid, userName, userToken, usertype);
						setContentView(centerView);
					} else {
						toast("服务器数据异常");
						finish();
					}
				}

			} else if (bundle.getInt("functioncode") == Constants.FUNC_CODE_GIFTS) {
				GYSdk.hideFloatBall();
				uid = bundle.getString(Constants.USERID);
				userName = bundle.getString(Constants.USERNAME);
				bundle.getString(Constants.USERTOKEN);
				usertype = bundle.getInt(Constants.USERTYPE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				viewstate = 4;
				if (Utils.isMz() && Utils.isLandscape(this)) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				giftsView = new GiftsView(this, uid);
				setContentView(giftsView);

			} else if (bundle.getInt("functioncode") == Constants.FUNC_CODE_CHANGEACCOUNT) {
				if (Utils.isMz() && Utils.isLandscape(this)) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				GYSdk.hideFloatBall();
				viewstate = 5;
				rootView = new RootView(this);
				setContentView(rootView);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the current user info lets onRestoreInstanceState put it back into GYSdk after
		// the activity is recreated.
		outState.putSerializable("userinfo", GYSdk.getUserInfo());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.getSerializable("userinfo") != null) {
				GYSdk.setUserInfo((UserInfo) savedInstanceState
						.getSerializable("userinfo"));
			}
		}
	}

	/**
	 * Fetches server time and overwrites Constants.TIME only when the value is positive; JSON
	 * errors are only logged, and a failed request retries through syncTimeAfterFailed.
	 */
	private void SyncTime() {
		String url = "https://mapi.gamehost.example/hook/gettime";
		LinkedHashMap<String, Object> par = new LinkedHashMap<String, Object>();
		HttpSender.instance().get(url, null, par,
				new LoadListenerImpl() {
					@Override
					public void onSuccess(Object result) {
						LogUtils.i("同步时间成功");
						super.onSuccess(result);
						HttpResponse response = (HttpResponse) result;
						String resultStr = response.string();
						try {
							JSONObject json = new JSONObject(resultStr);
							long time = json.getLong("time");
							if (time > 0) {
								Constants.TIME = time;
							}
							LogUtils.d("time=" + time);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Object result) {
						super.onFail(result);
						LogUtils.i("同步时间失败,两秒后继续同步操作");
						syncTimeAfterFailed();
					}
				}, this);
	}

	/**
	 * Sleeps 2000 ms on a pool task and then calls SyncTime again from its success callback, so
	 * failed syncs repeat about every two seconds until one succeeds.
	 */
	private void syncTimeAfterFailed() {
		LoadListenerImpl loadListenerImpl = new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				SyncTime();
			}
		};
		TaskPool.getInstance().execute(
				new Task(this, loadListenerImpl) {

					@Override
					public void onRun() {
						SystemClock.sleep(2000);
					}

					@Override
					public void cancelTask() {
					}
				});

	}

	public void getConfig(LoadListener listener) {
		// The WeChat app id stored here is the one wxLogin later registers.
		Constants.APP_ID = DeviceHelper.getInstance(this).getWXAPPID();
		Constants.SDK_VERSION = "3.0.0";
		String url = "https://mapi.gamehost.example/hook/start";
		LinkedHashMap<String, Object> par = new LinkedHashMap<String, Object>();
		HttpSender.instance().get(url, null, par, listener, this);
	}

	private Task getTimeoutTask(LoadListener listener) {
		// The task is given 280 * 1000 = 280 000 ms; onRun adds one to Constants.TIME every second
		// until cancelTask clears isRun, and when the timeout fires timeoutListener resyncs and
		// builds a new task.
		timeTask = new Task(280 * 1000L, this, listener) {
			private boolean isRun = true;

			@Override
			public void onRun() {
				while (isRun) {
					SystemClock.sleep(1000);
					Constants.TIME++;
				}
			}

			@Override
			public void cancelTask() {
				isRun = false;
			}
		};
		return timeTask;
	}

	/**
	 * True when usertype equals Constants.USER_TYPE_SHIWAN; this decides the button label and
	 * whether a click opens ActiveView.
	 */
	public boolean isGuest() {
		return usertype == Constants.USER_TYPE_SHIWAN;
	}

	public void guestPlay(final Context context) {
		// Re-enables the login button, then either logs in with the parsed user info or reports
		// the error text under key "0" of the JSON reply, with fixed messages for an empty or
		// unreadable reply.
		GYSdkUtil.guestLogin(context, new LoadListenerImpl(activity, "正在生成试玩帐号...") {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (rootView != null) {
					rootView.loginView.login.setClickable(true);
				}
				HttpResponse response = (HttpResponse) result;
				String resultStr =  response.string();
				LogUtils.i("response = " + resultStr);
				UserInfo userinfo = UserInfo.parseJson(resultStr);
				if (userinfo != null) {
					Constants.USERID = userinfo.getUid();
					try {
						// A uid that is not a number only logs a stack trace; login still
						// continues.
						JalveRoAgent.setUid(Integer.parseInt(userinfo.getUid()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					loginsuccess(userinfo);
				} else {
					if (!TextUtils.isEmpty(resultStr)) {
						try {
							JSONObject json = new JSONObject(resultStr);
							loginfail(json.getString("0"));
						} catch (JSONException e) {
							e.printStackTrace();
							loginfail("服务器返回数据格式有问题");
						}
					} else {
						loginfail("服务器没有返回任何数据");
					}

				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				loginfail("网络访问出现异常");
			}
		});

	}

	/**
	 * The caller's listener is told first, then the reply is parsed; on success the info is marked
	 * as logged in, so loginsuccess skips its own login broadcast.
	 */
	public void activies(final Context context,String mobile,String psw,String truename,String idcard,final LoadListener listener){
		GYSdkUtil.activies(context, mobile, psw, truename, idcard, new LoadListenerImpl() {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				listener.onSuccess(result);
				HttpResponse response = (HttpResponse) result;
				String resultStr = response.string();
				UserInfo userinfo = UserInfo.parseJson(resultStr);
				LogUtils.d("userinfo=" + userinfo + ";response=" + resultStr);
				if (userinfo != null) {
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append("uid").append(",")
							.append(userinfo.getUid()).append(",")
							.append("usertoken").append(",")
							.append(userinfo.getUsertoken());
					if (userinfo.getStatus().equals("success")) {
						userinfo.setLogined(true);
						loginsuccess(userinfo);
						
						BIHelper.onSetEvent(context, 1,
								"sy_active", sBuffer.toString());
					}else {
						BIHelper.onSetEvent(context, 0,
								"sy_active", "uid,"	+ uid	+ ",usertoken,"	+ token);
						LogUtils.d(
								"userInfo.token equals saved token="
										+ TextUtils.equals(userinfo.getUsertoken(),
												SpUtil.getInstance(context).getToken()));
						
						// Every failure message here starts with "20009_", which makes loginfail
						// show the error without broadcasting a failure or clearing GYSdk's user
						// info; for example "20009_" plus a server message keeps the current
						// session.
						loginfail("20009_"+userinfo.getMsg());
					}
				} else {
					BIHelper.onSetEvent(context, 0,
							"sy_active", "uid,"+ uid + ",usertoken,"
									+ token);
					if (!TextUtils.isEmpty(resultStr)) {
						try {
							JSONObject json = new JSONObject(resultStr);
							loginfail(json.getString("0"));
						} catch (JSONException e) {
							e.printStackTrace();
							loginfail("20009_服务器返回数据格式有问题");
						}
					} else {
						loginfail("20009_服务器没有返回任何数据");
					}

				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				listener.onFail(result);
				BIHelper.onSetEvent(context, 0,
						"sy_active", "uid,"
										+ uid + ",usertoken,"+ token);
				loginfail("20009_网络访问出现异常");
			}
		},this);
	}
	
	
	/**
	 * A "success" status goes on to autoLogin with the stored token, "fail" starts a new WeChat
	 * authorization, and any other status, an empty reply or a JSON error ends in autoLoginFail.
	 */
	public void wxAutoLogin(final String uid) {
		GYSdkUtil.wxAutoLogin(this, uid, new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				HttpResponse response = (HttpResponse) result;
				String resultStr = response.string();

				LogUtils.d("autoLogin response=" + resultStr);
				if (!TextUtils.isEmpty(resultStr)) {
					try {
						JSONObject json = new JSONObject(resultStr);
						String status = json.getString("status");
						if (status.equals("success")) {
							autoLogin(SDKActivity.this, uid, token);
							BIHelper.onSetEvent(SDKActivity.this, 1,
									"weixin_login", "uid,"
											+ autoId + ",usertoken,"
											+ token);
						} else if (status.equals("fail")) {
							wxLogin(Constants.APP_ID);
						} else {
							BIHelper.onSetEvent(SDKActivity.this, 0,
									"weixin_login", "uid,"
											+ uid + ",usertoken,");
							autoLoginFail("服务器返回数据格式有问题");
						}
					} catch (JSONException e) {
						autoLoginFail("网络访问出现异常");
						e.printStackTrace();
					}

				} else {
					autoLoginFail("服务器没有返回任何数据");
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				autoLoginFail("网络访问出现异常");
			}
		}, this);
	}

	/**
	 * 
	 * 自动登陆
	 */
	public void autoLogin(Context context, final String uid, String token) {
		// usertoken keeps the token as passed in for the BI events. When usertype is negative and
		// the token lacks "@s", "@v1" is appended; for example, after a failed login has saved
		// type -1, token "abc" is sent as "abc@v1".
		final String usertoken = token;
		if (usertype < 0 && !token.contains("@s")) {
			token = token + "@v1";
		}
		GYSdkUtil.autoLogin(context, uid, token, new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				HttpResponse response = (HttpResponse) result;
				String resultStr = response.string();
				UserInfo autoinfo = UserInfo.parseJson(resultStr);
				// For WeChat users the server's username becomes the nickname and the locally
				// stored userName is kept as the username.
				if (autoinfo != null && autoinfo.getUsertype() == Constants.USER_TYPE_WX) {
					autoinfo.setNickname(autoinfo.getUsername());
					autoinfo.setUsername(userName);
				}
				if (autoinfo != null) {
					Constants.USERID = autoinfo.getUid();
					autoLoginSuccess(autoinfo);
					try {
						JalveRoAgent.setUid(Integer.parseInt(autoinfo.getUid()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append("uid").append(",").append(uid)
							.append(",").append("usertoken").append(",")
							.append(usertoken);
					// The failure event is named "sy_login" for the Constants.USER_TYPE_SHIWAN
					// type and "auto_login" for every other type.
					if (usertype == Constants.USER_TYPE_SHIWAN) {
						BIHelper.onSetEvent(activity, 0,
								"sy_login",
								sBuffer.toString());
					}else{
						BIHelper.onSetEvent(activity, 0,
								"auto_login", sBuffer.toString());
					}

					if (!TextUtils.isEmpty(resultStr)) {
						try {

							JSONObject json = new JSONObject(resultStr);
							autoLoginFail(json.getString("0"));

						} catch (JSONException e) {
							e.printStackTrace();
							autoLoginFail("服务器返回数据格式有问题");
						}
					} else {
						autoLoginFail("服务器没有返回任何数据");
					}
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				autoLoginFail("网络访问出现异常");
				StringBuffer sbBuffer = new StringBuffer();
				sbBuffer.append("uid").append(",").append(uid)
						.append(",").append("usertoken");
				sbBuffer.append(",").append(usertoken);
				BIHelper.onSetEvent(activity, 0,
						"auto_login", sbBuffer.toString());
			}
		}, this);
	}

	/**
	 * 
	 * @param context
	 * @param userName
	 * @param uid
	 * @param token
	 * @param userType
	 */
	public void changeLogin(Context context, String userName, String uid,
			String token, int userType) {

		// Replaces the stored account fields, reuses or builds the auto-login view with a label
		// that matches the account type, shows it with the slide-in animation and schedules
		// auto-login.
		this.userName = userName;
		this.token = token;
		this.autoId = uid;
		this.usertype = userType;
		if (autoLoginView == null) {
			autoLoginView = new AutoLoginView(this, userName);
		} else {
			autoLoginView.setUserName(userName);
		}
		

		if (isGuest()) {
			autoLoginView.bt_switchover.setText("激活试玩帐号");
		} else {
			autoLoginView.bt_switchover.setVisibility(View.VISIBLE);
			autoLoginView.bt_switchover.setText("切换帐号");
		}
		showAutoView();
		autoTag = AUTOLOGIN_CODE;
		autoLoginView.bt_switchover.setOnClickListener(this);
		doLogin();
	}

	/***
	 * 调用接口后，开始执行自动登录的操作
	 */
	public void doLogin() {
		// Setting autoTag arms the pending message: handleMessage acts only while autoTag still
		// equals AUTOLOGIN_CODE, and onClick increments it (1000 to 1001) to cancel a scheduled
		// login.
		autoTag = AUTOLOGIN_CODE;
		if (isGuest()) {
			// Guest accounts wait 3000 ms, WeChat accounts 1500 ms through WXLOGIN_MSG, and all
			// others 1500 ms through AUTOLOGIN_MSG.
			handler.sendEmptyMessageDelayed(AUTOLOGIN_MSG, 3000);
		} else if (isWxLogin()) {
			handler.sendEmptyMessageDelayed(WXLOGIN_MSG, 1500);
		} else {
			handler.sendEmptyMessageDelayed(AUTOLOGIN_MSG, 1500);
		}
	}

	public boolean isWxLogin() {
		return usertype == Constants.USER_TYPE_WX;
	}

	/***
	 * 用户注册方法
	 * 
	 * @param context
	 *            :上下文
	 * @param userName
	 *            :用户名字
	 * @param password
	 *            :用户密码
	 * @param realName
	 *            :用户真实名字
	 * @param IDCardNumber
	 *            :身份证号
	 * @param listener
	 *            :回调
	 * @param tag
	 *            :标记,用于回调时区分请求
	 */
	public void regist(Context context, String userName, String password,
			String realName, String IDCardNumber, LoadListener listener,
			Object tag) {
		// Forwards registration straight to GYSdkUtil; the result goes only to the given listener.
		GYSdkUtil.userRegister(context, userName, password, realName,
				IDCardNumber, listener, tag);
	}

	/***
	 * 修改用户密码
	 * 
	 * @param context
	 *            :上下文
	 * @param userId
	 *            :用户id
	 * @param userToken
	 *            :用户token
	 * @param newPassword
	 *            :新用户密码
	 * @param loadListener
	 *            :回调
	 * @param tag
	 *            :标记,用于回调时区分请求
	 */
	public void changePass(Context context, String userId, String userToken,
			String newPassword, LoadListener loadListener, Object tag) {
		GYSdkUtil.changePass(context, userId, userToken, newPassword,
				loadListener, tag);
	}

	/**
	 * verfy:短信验证
	 */
	public void verfy(Context context, String type, String num,
			String vcode, String username, String pwd, LoadListener listener) {
		// Sends msgToken from the last successful getMsg reply; before any such reply it is still
		// null.
		GYSdkUtil.smsVerfy(context, type, msgToken, num, username, vcode,
				pwd, listener);
	}

	/***
	 * 找回密码接口
	 * 
	 * @param context
	 *            :上下文
	 * @param userName
	 *            :用户名字
	 * @param getMsgListener
	 *            :回调
	 * @param tag
	 *            :标记,用于回调时区分请求
	 */
	public void getFoundMsg(Context context, String userName,
			LoadListener getMsgListener, Object tag) {
		GYSdkUtil.getFoundMsg(context, userName, getMsgListener, tag);
	}

	
	/***
	 * 
	 * 
	 * @param context
	 * @param userName
	 * @param email
	 * @param emailListener
	 */
	public void getEmail(Context context, String userName, String email,
			LoadListener emailListener) {
		GYSdkUtil.getEmail(context, userName, email, emailListener);
	}

	/***
	 * 验证短信接口
	 * 
	 * @param context
	 *            :上下文
	 * @param uid
	 * @param token
	 * @param code
	 *            :验证码
	 * @param verifyMsgListener
	 * @param tag
	 */
	public void VerifyMessage(Context context, String uid,
			String token, String code, LoadListener verifyMsgListener,
			Object tag) {
		GYSdkUtil.VerifyMessage(context, uid, token, code,
				verifyMsgListener, tag);
	}

	/**
	 * 
	 * @param context
	 * @param type
	 * @param mobile
	 * @param username
	 * @param listener
	 */
	public void getMsg(Context context, String type, String mobile,
			String username, final LoadListener listener) {
		// Wraps the caller's listener so the token from the SMS reply is stored before the caller
		// is notified; a reply that is not valid JSON or has no token leaves msgToken unchanged
		// but still reports success.
		GYSdkUtil.SMSRegister(context, type, mobile, username, new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// verfy sends the token that sms/send answers
				try {
					JSONObject json = new JSONObject(((HttpResponse) result).string());
					if (json.has("token")) {
						msgToken = json.getString("token");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onSuccess(result);
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				listener.onFail(result);
			}
		});
	}

	private int mWindowHeight;
	/**
	 * Created on the thread that builds the activity, so every case runs on the UI thread and may
	 * touch views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCHOVER_LAYOUT:
				// Finishes only when the login screen is not showing.
				if (viewstate != 1) {
					activity.finish();
				}
				break;
			// 欢迎框，过场动画
			case WELCOME_LAYOUT: {
				// Slides the auto-login view up by the screen height over 500 ms and finishes
				// after the same 500 ms, so the activity closes as the animation ends.
				TranslateAnimation firstViewOut = new TranslateAnimation(0f, 0f,
						0f, -mWindowHeight);
				firstViewOut.setDuration(500);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 完成之后，进入到游戏
						activity.finish();
					}
				}, 500);
				if (autoLoginView != null) {
					autoLoginView.setAnimation(firstViewOut);
					autoLoginView.setVisibility(View.GONE);
				}

				break;
			}
			case START_LOGIN_LAYOUT:
				// Dereferences autoLoginView, so this code must be sent only after that view
				// exists, as autoLoginSuccess does after create or changeLogin built it.
				autoLoginView.bt_switchover.setVisibility(View.GONE);
				autoLoginView.tv_text.setText(userName + " , 欢迎您回来");
				break;
			case END_LOGIN_LAYOUT:
				activity.finish();

				break;
			// 自动登陆失败
			case AUTOLOGIN_FAIL:
				autoLoginView.bt_switchover.setVisibility(View.VISIBLE);
				autoLoginView.tv_text.setText("自动登录失败");
				break;
			// Replaces whatever is showing with a fresh login form and resets viewstate to 1.
			case AUTOLOGIN_FAIL_SKIP:
				LogUtils.i("viewstate=" + viewstate);
				viewstate = 1;
				rootView = new RootView(SDKActivity.this);
				setContentView(rootView);
				break;
			case AUTOLOGIN_MSG:

				// Skipped when the user clicked the switch button after doLogin, because onClick
				// has changed autoTag.
				if (autoTag == AUTOLOGIN_CODE) {
					autoLogin(getApplicationContext(), autoId, token);
					autoLoginView.bt_switchover.setVisibility(View.GONE);
					autoLoginView.tv_text.setText(userName + " ,登录中...");

				}

				break;

			case WXLOGIN_MSG:
				if (autoTag == AUTOLOGIN_CODE) {

					wxAutoLogin(autoId);
					autoLoginView.bt_switchover.setVisibility(View.GONE);
					autoLoginView.tv_text.setText(userName + " ,登录中...");

				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Each timeout triggers a server time resync and starts a new clock task, which also replaces
	 * timeTask.
	 */
	LoadListener timeoutListener = new LoadListenerImpl() {

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
		}

		@Override
		public void onTimeout(Object result) {
			super.onTimeout(result);
			LogUtils.d("同步时间");
			SyncTime();
			LogUtils.d("执行超时任务");
			TaskPool.getInstance().execute(getTimeoutTask(timeoutListener));
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d("-----onpause----");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("-----onResume----");
	}

	/**
	 * 点击物理返回键,当前activity结束,判断状态，是登录，则关闭登录界面，
	 */

	private BackPressedListener mBackListener;

	/**
	 * Lets the current view take over the back key; the listener stays set until replaced.
	 */
	public void setBackListener(BackPressedListener backListener) {
		mBackListener = backListener;
	}

	@Override
	public void onBackPressed() {
		// A listener returning true consumes the event, so viewstate is not consulted.
		if (mBackListener != null) {
			if (mBackListener.onBackPressed()) {
				return;
			}
		}
		LogUtils.d("-----------onBackPressed viewstate=" + viewstate
				+ ";uid=" + uid);
		if (viewstate == 1) {
			finish();
		}
		// The pay screen passes back to PayView.acceptBack instead of finishing; states 1, 3, 4
		// and 5 finish the activity.
		if (viewstate == 2) {
			payView.acceptBack();

		} else if (viewstate == 3) {
			finish();
		} else if (viewstate == 4) {
			finish();
		} else if (viewstate == 5) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		setActivity(null);
		// The float ball, hidden on entry by create, comes back only when a user is logged in and
		// the configuration enabled it.
		if (GYSdk.getUserInfo() != null) {
			showFloatBall();
		}
		
		if (isreceiver && receiver != null) {
			// 注销广播
			unregisterReceiver(receiver);
		}
		if (activityCallbackManager != null) {
			activityCallbackManager.clear();
			activityCallbackManager = null;
		}
		if (timeTask != null) {
			timeTask.cancelTask();
		}
		// Drops pending welcome, auto-login and finish messages so none of them run against a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
		LogUtils.d("-----onDestory----");

	}

	/***
	 * 到了不同的activity或者到支付宝之类的一些特定的activity都会返回,
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("-----------onActivityResult");
		// Reads the "pay_result" string returned by the pay activity; a result without it is
		// ignored.
		if (data != null && data.getStringExtra("pay_result") != null) {

			/** 获取支付宝结果 **/
			String str = data.getExtras().getString("pay_result");
			// rsStatus, the value saved in the order record, becomes PAY_SUCCESS only for
			// "success"; every other result, "cancel" included, is saved as PAY_FAIL even though
			// PayView is given PAY_CANCEL.
			int rsStatus = Constants.PAY_FAIL;
			if (str.equalsIgnoreCase("success")) {
				rsStatus = Constants.PAY_SUCCESS;
				payView.showResoultView("支付成功", "充值成功，点击确定返回游戏", 1, true);
				payView.setPayStatus(Constants.PAY_SUCCESS);
			} else if (str.equalsIgnoreCase("fail")) {
				payView.setPayStatus(Constants.PAY_FAIL);
				payView.showResoultView("支付失败", "支付未能成功，请返回重新下单", 1, true);
			} else if (str.equalsIgnoreCase("cancel")) {
				payView.setPayStatus(Constants.PAY_CANCEL);
				payView.showResoultView("Acme支付", "支付尚未完成，您确定放弃此次支付吗？", 1, true);
			} else {
				payView.setPayStatus(Constants.PAY_FAIL);
				payView.showResoultView("支付失败", "支付未能成功，请返回重新下单", 1, true);
			}
			payView.payButton.setClickable(true);
			// The order record takes its number, amount and uid from the static IndentConstants
			// values and uses the current time in milliseconds as the transaction date.
			IndentDao indentDao = new IndentDao(getApplicationContext());
			IndentInfo indentInfo = new IndentInfo();
			indentInfo.setIndentNum(IndentConstants.indentNum);
			indentInfo.setMoney(Float.toString(IndentConstants.money));
			indentInfo.setStatus(rsStatus);
			indentInfo.setTransactionDate(Long.toString(System
					.currentTimeMillis()));
			indentInfo.setUid(IndentConstants.userId);
			indentDao.addIndent(indentInfo);

		}

	}

	/***
	 * 显示自动登陆的界面
	 */
	public void showAutoView() {

		// Clears any earlier animation, then slides the view in from one screen height above its
		// place over 500 ms.
		autoLoginView.clearAnimation();
		setContentView(autoLoginView);

		TranslateAnimation firstViewIn = new TranslateAnimation(0f, 0f,
				-mWindowHeight, 0f);
		firstViewIn.setDuration(500);

		autoLoginView.setAnimation(firstViewIn);
		autoLoginView.setVisibility(View.VISIBLE);

	}

	/***
	 * 显示浮动球的布局
	 */
	private void showFloatBall() {
		// The float ball is shown only when the server configuration enabled it.
		if (Constants.FLOATBALL_ENABLE) {

			GYSdk.showFloatBall();
		}
	}

	/***
	 * 登录结果回调,生成一个新的广播发出去
	 * 
	 * @param result
	 *            :登录结果
	 * @param resultMessage
	 *            :登录结果参数
	 * @param userInfo
	 *            :用户信息
	 */
	private void notifyLoginResult(boolean result, String resultMessage,
			UserInfo userInfo) {
		// Login results reach the host as a broadcast carrying type, result flag, message and user
		// info; the ID-verify flag is copied onto the user info before sending.
		Intent intent = new Intent("com.jalvero.gamesdk.callback");
		intent.putExtra("GYSDK_CALLBACK_STR_TYPE", Constants.GYSDK_CALLBACK_TYPE_LOGIN);
		intent.putExtra("GYSDK_CALLBACK_STR_RESULT", result);
		intent.putExtra("GYSDK_CALLBACK_STR_MSG", resultMessage);
		intent.putExtra("GYSDK_CALLBACK_STR_USERINFO", userInfo);
		if (userInfo != null) {
			userInfo.setIDVerifyEnable(Constants.IDVERIFY_ENABLE);
		}
		sendBroadcast(intent);
	}

	/**
	 * 支付回调
	 * 
	 * @param result
	 *            :支付结果
	 * @param resultMssage
	 *            :支付结果参数
	 * @param paystatus
	 *            :支付状态码
	 */
	public void notifyPayResult(boolean result, String resultMssage,
			int paystatus) {

		// Pay results use the same broadcast action, with the pay status code instead of user
		// info.
		Intent intent = new Intent("com.jalvero.gamesdk.callback");
		intent.putExtra("GYSDK_CALLBACK_STR_TYPE", Constants.GYSDK_CALLBACK_TYPE_PAY);
		intent.putExtra("GYSDK_CALLBACK_STR_RESULT", result);
		intent.putExtra("GYSDK_CALLBACK_STR_MSG", resultMssage);
		intent.putExtra("GYSDK_CALLBACK_PAY_CODE", paystatus);
		sendBroadcast(intent);
	}

	/**
	 * 登录回调接口
	 * 
	 * @param userinfo
	 *            :用户信息
	 */
	@Override
	public void loginsuccess(UserInfo userinfo) {
		if (rootView != null) {
			rootView.loginView.login.setClickable(true);
		}

		// The status string "success" decides the path; any other status counts as a failed login.
		if (userinfo.getStatus().equals("success")) {
			showFloatBall();
			// Info already marked as logged in, as activies sets, skips the success broadcast.
			if (!userinfo.isLogined()) {
				notifyLoginResult(true, null, userinfo);
			}
			GYSdk.setUserInfo(userinfo);

			// Persists the account so the next create() can auto-login with it, and adds it to the
			// local user store.
			SpUtil.getInstance(activity).setToken(userinfo.getUsertoken());
			SpUtil.getInstance(activity).setUid(userinfo.getUid());
			SpUtil.getInstance(activity).setUsername(userinfo.getUsername());
			SpUtil.getInstance(activity).setuserType(userinfo.getUsertype());
			SpUtil.getInstance(activity).setNickname(userinfo.getNickname());
			UserDao userDao = new UserDao(activity);
			userDao.addUserInfo(userinfo);
			if (autoLoginView == null) {
				// The view is labelled with the userName field, while the welcome text below uses
				// the name from the reply.
				autoLoginView = new AutoLoginView(this, userName);
			} else {
				autoLoginView.setUserName(userName);
			}
			token = userinfo.getUsertoken();

			autoLoginView.bt_switchover.setVisibility(View.GONE);
			if (isGuest()) {
				autoLoginView.bt_switchover
						.setText("激活试玩帐号");
			} else {
				autoLoginView.bt_switchover.setText("切换账号");
			}
			autoLoginView.tv_text.setText(userinfo.getUsername() + ", 欢迎您回来");
			autoLoginView.bt_switchover.setOnClickListener(this);
			showAutoView();
			Message msg = Message.obtain();
			msg.what = WELCOME_LAYOUT;
			// The welcome exit runs 3000 ms later, and WELCOME_LAYOUT then finishes the activity
			// 500 ms after that.
			handler.sendMessageDelayed(msg, 3000);
		} else {
			if (!userinfo.isLogined()) {
				// Clearing the saved account to empty strings and type -1 makes the next create()
				// show the login form instead of auto-login.
				SpUtil.getInstance(activity).setToken("");
				SpUtil.getInstance(activity).setUid("");
				SpUtil.getInstance(activity).setUsername("");
				SpUtil.getInstance(activity).setNickname("");
				SpUtil.getInstance(activity).setuserType(-1);
				notifyLoginResult(false, userinfo.getMsg(), null);
				GYSdk.setUserInfo(null);
			}
			if (rootView != null) {
				rootView.loginView.showErrorText(userinfo.getMsg());
				rootView.loginView.setNoneData();
			}

		}
	}

	/**
	 * 登录失败回调函数
	 * 
	 * @param msg
	 *            :失败信息
	 */
	@Override
	public void loginfail(String msg) {
		LogUtils.e("-----------loginfail");
		// Messages containing "20009" anywhere are shown but neither broadcast nor allowed to
		// clear GYSdk's user info.
		if (msg.indexOf("20009") < 0) {
			notifyLoginResult(false, msg, null);
			GYSdk.setUserInfo(null);
		}
		// Errors appear in the login form when it exists, otherwise as a long toast.
		if (rootView != null && rootView.loginView != null) {
			rootView.loginView.login.setClickable(true);
			rootView.loginView.showErrorText(msg);
		} else {
			toastL(msg);
		}

	}

	/**
	 * 登出回调接口
	 */
	@Override
	public void loginOut() {
	}

	public void alipay(float price, JalveRoPayCallBack payback) {
		// Uses the product name, uid and extra string taken from the pay extras in create().
		GYSdkUtil.AliPay(activity, price, productname, uid, extstring,
				payback, this);

	}

	/**
	 * 微信支付
	 * 
	 * @param price
	 *            :充值金额
	 * @param sdkpayback
	 *            :回调
	 */
	public void weixinPay(float price, JalveRoPayCallBack sdkpayback) {
		StringBuffer sb = new StringBuffer();
		PayReq req = new PayReq();
		// Without an installed WeChat app that supports the API, the caller is told PAY_FAIL at
		// once and no request is made.
		if (isWXAppInstalledAndSupported()) {
			GYSdkUtil.wxPay(this, price, extstring, msgApi, sb, req,
					sdkpayback, uid);
		} else {
			toast("请先安装最新版微信！");
			sdkpayback.onFinished(Constants.PAY_FAIL);
		}

	}

	/**
	 * Created while the activity object is being built, before onCreate, with this as context and
	 * no app id; wxLogin registers the id later.
	 */
	IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * One auth request object is reused, and its fields are set again on every wxLogin call.
	 */
	final SendAuth.Req req = new SendAuth.Req();

	public boolean isWXAppInstalledAndSupported() {
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}

	/**
	 * 用户订单查询接口
	 * 
	 * @param uid
	 *            :用户id
	 * @param callBack
	 *            :回调接口
	 */
	public void userIndentQuery(String uid, LoadListener callBack) {
		GYSdkUtil.userIndentInfo(this, uid, callBack, this);
	}

	/**
	 * 微信登陆
	 * 
	 * @param appid
	 *            :微信id
	 */
	public final void wxLogin(String appid) {
		if (isWXAppInstalledAndSupported()) {
			// Registers the configured app id, then sends an authorization request with the
			// "snsapi_userinfo" scope through the WeChat API.
			msgApi.registerApp(appid);
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			msgApi.sendReq(req);
			toast("请求微信授权中，请稍候...");
		} else {
			toast("请先安装最新版微信！");
		}

	}

	/**
	 * 支付回调接口
	 * 
	 * @param code
	 *            :支付状态码
	 */
	@Override
	public void onFinished(int code) {
		payView.payButton.setClickable(true);
		// Success replaces the pay screen with a message view whose OK button finishes the
		// activity; PAY_RUNING keeps the current screen, and all other codes go back to the pay
		// view.
		if (code == Constants.PAY_SUCCESS) {
			messageView = new MessageView(activity, new MessageView.OnMessageClickListener() {
						@Override
						public void onCancleClick() {
							messageView.setVisibility(View.GONE);
						}

						@Override
						public void OnOkClick() {
							activity.finish();

						}
					});
			activity.setContentView(messageView);
			messageView.paytag.setText("支付成功");
			messageView.resoult.setText("充值成功，点击确定返回游戏");
			messageView.cancelButton.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
		} else if (code != Constants.PAY_RUNING && code != Constants.PAY_SUCCESS) {
			activity.setContentView(payView);
		}
		// 保存订单记录
		IndentDao indentDao = new IndentDao(getApplicationContext());
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.setIndentNum(IndentConstants.indentNum);
		indentInfo.setMoney(Float.toString(IndentConstants.money));
		indentInfo.setStatus(code);
		indentInfo.setTransactionDate(Long.toString(System.currentTimeMillis()));
		indentInfo.setUid(IndentConstants.userId);
		indentDao.addIndent(indentInfo);
	}

	@Override
	public void onException(Exception e) {
		LogUtils.e("-----------onException");
		// Any pay exception simply returns to the pay view.
		setContentView(payView);
	}

	/***
	 * 自动登录回调函数
	 * 
	 * @param autologininfo
	 *            :自动登录信息类
	 */
	@Override
	public void autoLoginSuccess(UserInfo autologininfo) {
		LogUtils.d("-----------autoLoginSuccess");
		// A non-success status sends the user to the login form, logs a failed event, clears the
		// saved account and shows the server message.
		if (!autologininfo.getStatus().equals("success")) {
			viewstate = 1;
			rootView = new RootView(this);
			setContentView(rootView);
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("uid").append(",").append(uid)
					.append(",").append("usertoken").append(",")
					.append(SpUtil.getInstance(activity).getToken());
			if (usertype == Constants.USER_TYPE_SHIWAN) {
				BIHelper.onSetEvent(activity, 0,
						"sy_login",
						sBuffer.toString());
			}else{
				BIHelper.onSetEvent(activity, 0,
						"auto_login", sBuffer.toString());	
			}
			SpUtil.getInstance(activity).setToken("");
			SpUtil.getInstance(activity).setUid("");
			SpUtil.getInstance(activity).setUsername("");
			SpUtil.getInstance(activity).setNickname("");
			SpUtil.getInstance(activity).setuserType(-1);

			toastL(autologininfo.getMsg());
		} else {
			showFloatBall();
			if (usertype == Constants.USER_TYPE_SHIWAN) {
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("uid")
						.append(",")
						.append(autologininfo.getUid())
						.append(",")
						.append("usertoken")
						.append(",")
						.append(autologininfo.getUsertoken());
				BIHelper.onSetEvent(activity, 1,
						"sy_login", sBuffer.toString());
			}else {
				BIHelper.onSetEvent(activity, 1,
						"auto_login", autologininfo.getUid());
			}

			// The welcome text appears at once and the slide-out starts 1200 ms later, so the
			// activity finishes about 1700 ms after success.
			Message msg = Message.obtain();
			msg.what = START_LOGIN_LAYOUT;
			handler.sendMessage(msg);
			msg = Message.obtain();
			msg.what = WELCOME_LAYOUT;
			handler.sendMessageDelayed(msg, 1200);
			// An empty username in the reply keeps the stored one, and the saved nickname is the
			// field loaded in create(), not a value from the reply.
			userName = TextUtils.isEmpty(autologininfo.getUsername()) ? userName
					: autologininfo.getUsername();
			uid = autologininfo.getUid();
			GYSdk.setUserInfo(autologininfo);
			UserDao userDao = new UserDao(activity);
			userDao.addUserInfo(autologininfo);
			SpUtil.getInstance(activity).setToken(autologininfo.getUsertoken());
			SpUtil.getInstance(activity).setUid(uid);
			SpUtil.getInstance(activity).setUsername(userName);
			SpUtil.getInstance(activity).setNickname(nickName);
			SpUtil.getInstance(activity).setuserType(
					autologininfo.getUsertype());
			notifyLoginResult(true, null, autologininfo);
		}

	}

	/***
	 * 登录失败回调函数
	 * 
	 * @param status
	 *            :错误代码
	 */
	@Override
	public void autoLoginFail(String status) {
		LogUtils.e("-----------autologinfail");
		toast(status);
		// Shows the reason, then swaps to the login form through AUTOLOGIN_FAIL_SKIP.
		Message msg = Message.obtain();
		msg.what = AUTOLOGIN_FAIL_SKIP;
		handler.sendMessage(msg);

	}

	/***
	 * 切换帐号或者点击切换试玩账号激活，转到登陆界面或激活界面
	 * 
	 * @param v
	 *            :button
	 */
	@Override
	public void onClick(View v) {
		// Incrementing autoTag cancels any auto-login still waiting in the handler, and viewstate
		// 1 makes the back key close the activity.
		autoTag++;
		viewstate = 1;
		if (isGuest()) {
			activeView = new ActiveView(this);
			setContentView(activeView);
		} else {
			backTOhome();
		}

	}

	/**
	 * Reuses an existing ActiveView, unlike onClick, which always builds a new one.
	 */
	public void TOActive() {
		if (activeView == null) {
			activeView = new ActiveView(this);
		}
		viewstate = 1;
		setContentView(activeView);
	}

	public void backTOhome() {
		if (autoLoginView != null) {

			autoLoginView.clearAnimation();
		}
		// Removing all messages also stops a scheduled welcome exit or auto-login, so the login
		// form stays up; viewstate is left as it was.
		handler.removeCallbacksAndMessages(null);
		rootView = new RootView(SDKActivity.this);
		setContentView(rootView);

	}

	public void toCenter() {
		// centerView is assigned only in create's personal center branch when SDK_VERSION is
		// "3.0.0"; in other cases it is null here.
		setContentView(centerView);
	}

	/**
	 * Implemented by views that want the back key first; returning true means the event was
	 * consumed.
	 */
	public interface BackPressedListener {
		boolean onBackPressed();
	}
}
