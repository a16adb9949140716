/*
 * Static facade for the game SDK. init stores the keys and device details in Constants, starts log
 * collection and event reporting, builds the float ball once, and prepares OKHttp and XPrefs. The
 * logged-in user is held in the static userInfo. Login, pay, center and gifts all open SDK
 * activities through SDKMatrix, but pay, center and gifts only show a toast while userInfo is
 * null. clear drops the float ball and the user, so a later init starts fresh.
 */
package com.jalvero.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.ixvanor.guangyubi.JalveRoAgent;

import com.andbase.tractor.utils.LogUtils;
import com.jalvero.gamesdk.base.Base;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.constants.SDKMatrix;
import com.jalvero.gamesdk.http.OKHttp;
import com.jalvero.gamesdk.util.DeviceHelper;
import com.jalvero.gamesdk.util.sp.XPrefs;
import com.jalvero.gamesdk.view.floatball.FloatBall;
import com.jalvero.gamesdk.view.floatball.FloatBallMenu;
import com.jalvero.logcollector.LogCollector;

public class GYSdk {

	/**
	 * A non-null value means a user is logged in; both isLogin and showFloatBall test it.
	 */
	private static UserInfo userInfo;
	private static FloatBall mFloatball;

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		GYSdk.userInfo = userInfo;
	}

	public static void init(final Context context, String appkey,
			String appsecret) {
		init(context, appkey, appsecret, true);
	}

	public static void init(final Context context, String appkey,
			String appsecret, final boolean isRelease) {
		// The three-argument init passes isRelease as true, which turns off debug and info
		// logging. Passing false leaves the LogUtils flags as they were.
		Constants.APP_KEY = appkey;
		Constants.APPSECRET = appsecret;
		if (isRelease) {
			LogUtils.allowD = false;
			LogUtils.allowI = false;
		}
		Constants.DEVICEID = DeviceHelper.getDeviceId(context);
		Constants.GAME_NAME = getApplicationName(context);

		LogCollector.setDebugMode(false);
		LogCollector.init(context.getApplicationContext(), appkey, appsecret);
		// Must run before any JalveRoAgent.onTimelinessEvent call, or those uploads carry and are
		// signed with the default key and secret.
		JalveRoAgent.init(appkey, appsecret);
		LogCollector.upload(true);

		// The ball is built only on the first init after start-up or after clear. Its listeners
		// keep the context from that call, and later init calls reuse the same ball.
		if (null == mFloatball) {
			// 初始化FloatBall
			FloatBallMenu menu = new FloatBallMenu();
			FloatBall.DoubleIcon doubleIcon = new FloatBall.DoubleIcon(
					"iv_floatball_enable",
					"iv_floatball_normal");
			mFloatball = new FloatBall.Builder(context).menu(menu).doubleIcon(doubleIcon)
					.build();
			menu.setOnGiftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// GIFTS_ENABLE decides between opening the gifts page and a "stay tuned"
					// toast. The ball is hidden only when the gifts page opens.
					if (Constants.GIFTS_ENABLE) {
						goGifts(context);
						hideFloatBall();
					} else {
						Base.getInstance(context.getApplicationContext())
								.toast("敬请期待");
					}
				}
			});
			menu.setOnCenterClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goCenter(context);
					hideFloatBall();
				}
			});
		}
		OKHttp.init(context);
		XPrefs.bind(context.getApplicationContext());

	}

	/**
	 * Looks up the display label of the calling package through the application context's
	 * PackageManager.
	 */
	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * 用户登录
	 */
	public static void doSdkLogin(Context context, Boolean isLandScape,
			Boolean isBgTransparent) {
		Intent i = GYSdkUtil.getLoginIntent(context, isLandScape,
				isBgTransparent);
		SDKMatrix.invokeActivity(context, i);

	}

	/**
	 * 用户支付
	 */
	public static void pay(final Context context, final float money,
			final String productname, final String uid,
			final String extString) {
		// Payment needs a logged-in user; without one, only a toast is shown and no intent is
		// started.
		if (!isLogin()) {
			Base.getInstance(context).toast("请先登录！");
		} else {
			final Intent i = GYSdkUtil.getPayIntent(context, money, productname,
					uid, extString, true, true);
			SDKMatrix.invokeActivity(context, i);
		}
	}

	/**
	 * 切换账号
	 */
	public static void changeAccount(Activity context) {
		Intent i = GYSdkUtil.getChangeAccountIntent(context);
		SDKMatrix.invokeActivity(context, i);

	}

	private static boolean isLogin() {
		return getUserInfo() != null;
	}

	private static boolean isSDKShowing() {
		return Constants.sdkActivity != null;
	}

	/**
	 * 跳转到中心
	 * 
	 * @param context
	 * @return void
	 */
	public static void goCenter(Context context) {
		if (!isLogin()) {
			Base.getInstance(context).toast("请先登录！");
		} else {
			final Intent i = GYSdkUtil.getCenterIntent(context, getUserInfo());
			SDKMatrix.invokeActivity(context, i);
		}
	}

	/**
	 * 跳转到礼包
	 * 
	 * @param context
	 * @return void
	 */
	public static void goGifts(final Context context) {
		if (!isLogin()) {
			Base.getInstance(context).toast("请先登录！");
		} else {
			final Intent i = GYSdkUtil.getGiftsIntent(context, getUserInfo());
			SDKMatrix.invokeActivity(context, i);
		}
	}

	/**
	 * 显示悬浮球
	 */
	public static void showFloatBall() {

		// The ball shows only when all four hold: the feature flag is on, init has built a ball, a
		// user is logged in, and no SDK activity is recorded in Constants.sdkActivity.
		if (Constants.FLOATBALL_ENABLE && mFloatball != null
				&& userInfo != null && !isSDKShowing()) {
			mFloatball.show();
		}

	}

	/**
	 * 隐藏悬浮球
	 */
	public static void hideFloatBall() {
		if (null != mFloatball) {
			mFloatball.hideFloatBall();
		}
	}

	/**
	 * 干掉悬浮球
	 */
	public static void dismissFloatBall() {
		if (null != mFloatball) {
			mFloatball.dismiss();
		}
	}

	/**
	 * sdk系统退出
	 * 
	 * @param activity
	 * @param isLandScape
	 */
	public static void doSdkQuit(Activity activity, boolean isLandScape) {
		GYSdkUtil.SdkQuit(activity, isLandScape);
	}

	/**
	 * 清理全局资源
	 */
	public static void clear() {
		// Dismisses the ball while the reference is still set, then nulls it so the next init
		// builds a new one.
		dismissFloatBall();
		mFloatball = null;
		userInfo = null;
	}
}
