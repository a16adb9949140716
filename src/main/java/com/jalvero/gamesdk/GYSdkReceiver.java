/*
 * Receives the SDK's own "com.jalvero.gamesdk.callback" broadcasts and turns them into
 * LoginCallBack or JalveRoPayCallBack calls. The type extra picks login or pay, and the result
 * extra picks the success or failure branch. A failure passes the message extra on. After clear
 * nulls the callbacks, any broadcast still delivered is dropped.
 */
package com.jalvero.gamesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoginCallBack;
import com.jalvero.gamesdk.constants.Constants;

/**
 * 广播接收者处理
 */
public class GYSdkReceiver extends BroadcastReceiver {

	private LoginCallBack mLoginCallBack;
	private JalveRoPayCallBack mPayCallBack;

	/**
	 * Leaves both callbacks null and does not register, so an instance made this way reports
	 * nothing.
	 */
	public GYSdkReceiver() {
	}

	/**
	 * Registers itself at once, so constructing it is enough to start receiving; call clear to
	 * unregister it.
	 */
	public GYSdkReceiver(Context context, final LoginCallBack loginCallBack,
			final JalveRoPayCallBack payCallBack) {
		mLoginCallBack = loginCallBack;
		mPayCallBack = payCallBack;
		IntentFilter intentFilter = new IntentFilter(
				"com.jalvero.gamesdk.callback");
		// From Android 13 on, a flag is required, and RECEIVER_NOT_EXPORTED keeps other apps from
		// sending broadcasts to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}

	public void clear(final Context context) {
		mLoginCallBack = null;
		mPayCallBack = null;
		try {
			// Unregistering a receiver that is not registered throws. The exception is swallowed,
			// so clear can be called more than once.
			context.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.jalvero.gamesdk.callback")) {
			// A missing type gives -1, which matches no case and is ignored.
			int type = intent.getIntExtra(
					"GYSDK_CALLBACK_STR_TYPE", -1);
			// A missing result counts as false, so it takes the failure branch.
			boolean result = intent
					.getBooleanExtra(
							"GYSDK_CALLBACK_STR_RESULT",
							false);
			switch (type) {
			case Constants.GYSDK_CALLBACK_TYPE_LOGIN: // 登录
				if (result) {
					UserInfo userInfo = (UserInfo) intent
							.getSerializableExtra("GYSDK_CALLBACK_STR_USERINFO");
					notifyLoginSuccess(userInfo);
				} else {
					String msg = intent
							.getStringExtra("GYSDK_CALLBACK_STR_MSG");
					notifyLoginFailed(msg);
				}
				break;
			case Constants.GYSDK_CALLBACK_TYPE_PAY: // 支付
				if (result) {
					// A success broadcast with no pay code reports -999.
					int payCode = intent.getIntExtra(
							"GYSDK_CALLBACK_PAY_CODE",
							-999);
					notifyPayFinished(payCode);

				} else {
					String msg = intent
							.getStringExtra("GYSDK_CALLBACK_STR_MSG");
					notifyPayException(msg);

				}
				break;
			}
		}
	}

	private void notifyLoginSuccess(UserInfo userInfo) {
		if (mLoginCallBack != null) {
			mLoginCallBack.loginsuccess(userInfo);
		}
	}

	private void notifyLoginFailed(String msg) {
		if (mLoginCallBack != null) {
			mLoginCallBack.loginfail(msg);
		}
	}

	private void notifyPayFinished(int code) {
		if (null != mPayCallBack) {
			mPayCallBack.onFinished(code);
		}

	}

	private void notifyPayException(String msg) {
		if (null != mPayCallBack) {
			mPayCallBack.onException(new Exception(msg));
		}
	}

}
