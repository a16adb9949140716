package com.jalvero.gamesdk.callback;

/**
 * 支付结果回调：onFinished 的 code 为 Constants.PAY_* 之一
 */
public interface JalveRoPayCallBack {
	void onFinished(int code);

	void onException(Exception e);
}
