/*
 * Holds the start-up configuration the server returns, and parseJson builds it from a JSON string.
 * parseJson returns null for null or empty input and for any JSONException, including a missing or
 * mistyped key read straight from the JSONObject. When the trimmed "status" equals
 * Constants.RESPONSE_OK, every field is filled from the response. For any other status the bean
 * carries only a locally computed time, and the other fields keep their defaults: null strings and
 * zero numbers.
 */
package com.jalvero.gamesdk.bean;

import android.text.TextUtils;

import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBean {

	private String status;//状态
	private int aliStatus;//支付宝
	private int wxStatus;//微信
	private int wxLoginStatus;//微信登录
	private int sdkStatus;//SDK状态
	private String mFindPass;//手机找回密码
	private String eFindPass;//邮箱找回密码
	private String servicer;//客服
	/**
	 * Taken from the response's "time" key on success; otherwise parseJson sets it to local epoch
	 * seconds.
	 */
	private long time;//客户端时间
	private int ball;//悬浮球是否显示
	private int welfare;//礼包中心是否显示
	private String slug;
	private String idVerify ; //防沉迷开关
	private String sdkVersion;//SDK版本选择
	private int gameId;
	private int welfare_category_id;
	private int welfare_type_id;

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getIdVerify() {
		return idVerify;
	}

	public void setIdVerify(String idVerify) {
		this.idVerify = idVerify;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public int getBall() {
		return ball;
	}

	public void setBall(int ball) {
		this.ball = ball;
	}

	public int getWelfare() {
		return welfare;
	}

	public void setWelfare(int welfare) {
		this.welfare = welfare;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getWelfare_category_id() {
		return welfare_category_id;
	}

	public void setWelfare_category_id(int welfare_category_id) {
		this.welfare_category_id = welfare_category_id;
	}

	public int getWelfare_type_id() {
		return welfare_type_id;
	}

	public void setWelfare_type_id(int welfare_type_id) {
		this.welfare_type_id = welfare_type_id;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getAliStatus() {
		return aliStatus;
	}
	public void setAliStatus(int aliStatus) {
		this.aliStatus = aliStatus;
	}
	public int getWxStatus() {
		return wxStatus;
	}
	public void setWxStatus(int wxStatus){
		this.wxStatus = wxStatus;
	}
	public int getSdkStatus() {
		return sdkStatus;
	}
	public void setSdkStatus(int sdkStatus) {
		this.sdkStatus = sdkStatus;
	}
	public String getmFindPass() {
		return mFindPass;
	}
	public void setmFindPass(String mFindPass) {
		this.mFindPass = mFindPass;
	}
	public String geteFindPass() {
		return eFindPass;
	}
	public void seteFindPass(String eFindPass) {
		this.eFindPass = eFindPass;
	}
	public String getServicer() {
		return servicer;
	}
	public void setServicer(String servicer) {
		this.servicer = servicer;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getWxLoginStatus() {
		return wxLoginStatus;
	}
	public void setWxLoginStatus(int wxLoginStatus) {
		this.wxLoginStatus = wxLoginStatus;
	}
	public static ConfigBean parseJson(String jsonString) {
		if(!TextUtils.isEmpty(jsonString)){
			try {
				JSONObject json = new JSONObject(jsonString);
				// The trim applies only to this comparison; the value passed to setStatus below is
				// read again untrimmed. getString throws JSONException when "status" is absent,
				// which makes parseJson return null.
				String status = json.getString("status").trim();
				ConfigBean info = new ConfigBean();
				if(status.equals(Constants.RESPONSE_OK)){
					info.setStatus(json.getString("status"));
					// The keys from here through "time" use the throwing JSONObject getters, so
					// any one that is missing or of the wrong type aborts the whole parse with
					// null.
					info.setAliStatus(json.getInt("ali_pay"));
					info.setWxStatus(json.getInt("weixin_pay"));
					info.setWxLoginStatus(json.getInt("weixin_login"));
					info.setSdkStatus(json.getInt("sdk_status"));
					info.seteFindPass(json.getString("email_find_password"));
					info.setmFindPass(json.getString("mobile_find_password"));
					info.setServicer(json.getString("contact_customer_servicer"));
					info.setTime(json.getLong("time"));
					// The remaining keys go through JsonUtil instead, so how an absent key is
					// handled for them depends on JsonUtil, not on JSONObject.
					info.setBall(JsonUtil.getInt(json,"ball"));
					info.setWelfare(JsonUtil.getInt(json,"welfare"));
					info.setGameId(JsonUtil.getInt(json,"game_id"));
					info.setWelfare_category_id(JsonUtil.getInt(json,"welfare_category_id"));
					info.setWelfare_type_id(JsonUtil.getInt(json,"welfare_type_id"));
					info.setSlug(JsonUtil.getString(json,"slug"));
					info.setIdVerify(JsonUtil.getString(json,"anti_addiction"));
					// The third argument "2.0.0" is the same text as Constants.SDK_VERSION_2.
					info.setSdkVersion(JsonUtil.getString(json,"user_center_default","2.0.0"));
				}else{
					// Integer division drops the milliseconds: 1234567 ms becomes 1234 s.
					info.setTime(System.currentTimeMillis()/1000);
				}
				return info;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}else{
			return null;
		}
	}
	/**
	 * Includes only status, the two pay flags, sdkStatus, both find-password values, servicer and
	 * time; wxLoginStatus, ball, welfare, the three IDs, slug, idVerify and sdkVersion are left
	 * out.
	 */
	@Override
	public String toString() {
		return "ConfigBean [status=" + status + ", aliStatus=" + aliStatus
				+ ", wxStatus=" + wxStatus + ", sdkStatus=" + sdkStatus
				+ ", mFindPass=" + mFindPass + ", eFindPass=" + eFindPass
				+ ", servicer=" + servicer + ", time=" + time + "]";
	}

}
