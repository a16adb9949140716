/*
 * Static entry points for event reporting. init copies the app key and secret into Constants, and
 * onResume and onPause pass through to Operation. onTimelinessEvent stages one event in the
 * context's DataBean, then sends it with UserDateReport. uid and createTime are plain static
 * holders, read and written through their accessors.
 */
package cn.ixvanor.guangyubi;

import android.content.Context;

import cn.ixvanor.guangyubi.bean.DataBean;
import cn.ixvanor.guangyubi.constants.Constants;
import cn.ixvanor.guangyubi.operation.Operation;
import cn.ixvanor.guangyubi.util.UserDateReport;

/**
 * 应用埋点接口
 */
public class JalveRoAgent {
	/**
	 * -1 and an empty string until setUid and setCreateTime are called.
	 */
	static int uid = -1;
	static String createTime = "";

	public static int getUid() {
		return uid;
	}

	public static void setUid(int uid) {
		JalveRoAgent.uid = uid;
	}

	/**
	 * 初始化SDK
	 */
	public static void init(String appkey, String appsecret) {
		Constants.APPKEY = appkey;
		Constants.APPSECRET = appsecret;
	}

	public static String getCreateTime() {
		return createTime;
	}

	public static void setCreateTime(String createTime) {
		JalveRoAgent.createTime = createTime;
	}

	/**
	 * 当onResume触发时调用此函数
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		Operation.onResume(context);
	}

	/**
	 * 当onPause触发时调用此函数
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		Operation.onPause(context);
	}

	public static void onTimelinessEvent(final Context context, int status,
			String event, String value) {
		// These three setters must run before uploadAllLog, which reads event, status and value
		// back from this same DataBean instance to build the request.
		DataBean.getInstance(context).setEvent(event);
		DataBean.getInstance(context).setStatus(status);
		DataBean.getInstance(context).setValue(value);
		// Both callbacks are empty, so the caller is never told whether the upload succeeded.
		UserDateReport.uploadAllLog(context, new UserDateReport.UploadCallBack() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFail() {

			}
		});

	}

}
