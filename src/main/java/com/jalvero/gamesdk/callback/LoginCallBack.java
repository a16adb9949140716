/*
 * Receives login success with the user record, login failure with a message, and logout.
 */
package com.jalvero.gamesdk.callback;

import com.jalvero.gamesdk.bean.UserInfo;

/**
 * 登录结果回调（游戏方实现）
 */
public interface LoginCallBack {
	void loginsuccess(UserInfo userinfo);

	void loginfail(String msg);

	void loginOut();
}
