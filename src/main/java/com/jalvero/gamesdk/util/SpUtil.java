/*
 * Saves the last logged-in user's username, uid, token, user type and nickname in XPrefs under
 * fixed keys. getInstance binds XPrefs to the given context on every call, then returns the one
 * shared object. The getters and setters themselves take no context.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;

import com.jalvero.gamesdk.util.sp.XPrefs;

/**
 * 保存最近登录的用户（自动登录用）
 */
public class SpUtil {
	private static final String KEY_USERNAME = "username";
	private static final String KEY_UID = "uid";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_USERTYPE = "usertype";
	private static final String KEY_NICKNAME = "nickname";
	private static final SpUtil instance = new SpUtil();

	private SpUtil() {
	}

	public static SpUtil getInstance(Context context) {
		XPrefs.bind(context);
		return instance;
	}

	public String getUsername() {
		// String reads default to "", so callers can test for an empty value instead of null.
		return XPrefs.get(KEY_USERNAME, "");
	}

	public void setUsername(String username) {
		XPrefs.put(KEY_USERNAME, username);
	}

	public String getUid() {
		return XPrefs.get(KEY_UID, "");
	}

	public void setUid(String uid) {
		XPrefs.put(KEY_UID, uid);
	}

	public String getToken() {
		return XPrefs.get(KEY_TOKEN, "");
	}

	public void setToken(String token) {
		XPrefs.put(KEY_TOKEN, token);
	}

	/**
	 * 没有保存时为 -1
	 */
	public int getUserType() {
		// The -1 default lets callers tell a type that was never saved apart from a stored one.
		return XPrefs.get(KEY_USERTYPE, -1);
	}

	public void setuserType(int userType) {
		XPrefs.put(KEY_USERTYPE, userType);
	}

	public String getNickname() {
		return XPrefs.get(KEY_NICKNAME, "");
	}

	public void setNickname(String nickname) {
		XPrefs.put(KEY_NICKNAME, nickname);
	}
}
