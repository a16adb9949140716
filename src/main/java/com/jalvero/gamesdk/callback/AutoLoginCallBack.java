/*
 * Receives the outcome of an automatic login: either the user record or a failure message.
 */
package com.jalvero.gamesdk.callback;

import com.jalvero.gamesdk.bean.UserInfo;

/**
 * 自动登录结果回调
 */
public interface AutoLoginCallBack {
	void autoLoginSuccess(UserInfo userinfo);

	void autoLoginFail(String msg);
}
