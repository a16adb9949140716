/*
 * Serializable user record, built from a server JSON reply by parseJson and passed to login
 * callbacks. Parsing fills only uid through birth, plus status and msg. The fields newpass,
 * userpass, logined, IDVerifyEnable and index keep their defaults until a caller sets them.
 * toString prints every field except newpass and userpass.
 */
package com.jalvero.gamesdk.bean;

import android.text.TextUtils;

import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 用户信息：服务器返回的用户记录，也随登录广播交给游戏方
 */
public class UserInfo implements Serializable {
	/**
	 * A fixed value keeps instances that were serialized earlier readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String username;
	private String usertoken;
	private int usertype;
	private String nickname;
	private String msg;
	private String status;
	private String loginauth;
	private String birth;
	private String newpass;
	private String userpass;
	private boolean logined;
	private boolean IDVerifyEnable;
	private int index;

	/**
	 * 解析用户接口的返回。不是 JSON 或没有 status 时返回 null；
	 * 成功时读取用户记录，否则只带 status 和错误信息（"0"）。
	 */
	public static UserInfo parseJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject js = new JSONObject(json);
			// A reply without status is treated as unusable. The caller gets null rather than a
			// UserInfo whose status is null.
			if (!js.has("status")) {
				return null;
			}
			UserInfo info = new UserInfo();
			// Surrounding spaces are trimmed before the comparison, so a padded status still
			// matches the success constant.
			String status = js.getString("status").trim();
			info.setStatus(status);
			// On success the fields are read through JsonUtil, so a missing field becomes "" or 0
			// instead of failing the parse. For example, a success reply without nickname yields
			// nickname "".
			if (Constants.RESPONSE_OK.equals(status)) {
				info.setUid(JsonUtil.getString(js, "uid"));
				info.setUsername(JsonUtil.getString(js, "username"));
				info.setUsertoken(JsonUtil.getString(js, "usertoken"));
				info.setUsertype(JsonUtil.getInt(js, "usertype"));
				info.setNickname(JsonUtil.getString(js, "nickname"));
				info.setLoginauth(JsonUtil.getString(js, "loginauth"));
				info.setBirth(JsonUtil.getString(js, "birth"));
			} else {
				// Failure replies carry their message under the key "0". It is read the same
				// lenient way, so it is "" when absent.
				info.setMsg(JsonUtil.getString(js, "0"));
			}
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLoginauth() {
		return loginauth;
	}

	public void setLoginauth(String loginauth) {
		this.loginauth = loginauth;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getNewpass() {
		return newpass;
	}

	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}

	public String getUserpass() {
		return userpass;
	}

	public void setUserpass(String userpass) {
		this.userpass = userpass;
	}

	public boolean isLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}

	public boolean isIDVerifyEnable() {
		return IDVerifyEnable;
	}

	public void setIDVerifyEnable(boolean IDVerifyEnable) {
		this.IDVerifyEnable = IDVerifyEnable;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Leaves out newpass and userpass, but includes usertoken.
	 */
	@Override
	public String toString() {
		return "UserInfo [uid=" + uid + ", username=" + username
				+ ", usertoken=" + usertoken + ", usertype=" + usertype
				+ ", nickname=" + nickname + ", msg=" + msg + ", status="
				+ status + ", loginauth=" + loginauth + ", birth=" + birth
				+ ", logined=" + logined + ", IDVerifyEnable="
				+ IDVerifyEnable + ", index=" + index + "]";
	}
}
