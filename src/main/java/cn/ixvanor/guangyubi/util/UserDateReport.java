/*
 * Builds one report from the values held in the context's DataBean, signs it and sends it as a GET
 * query through HttpHandler. The caller's UploadCallBack gets onSuccess on a 200 response and
 * onFail for any other code or any error.
 */
package cn.ixvanor.guangyubi.util;

import android.content.Context;

import cn.ixvanor.guangyubi.bean.DataBean;
import cn.ixvanor.guangyubi.constants.Constants;
import cn.ixvanor.guangyubi.http.HttpHandler;
import cn.ixvanor.guangyubi.http.HttpHandlerCallback;
import cn.ixvanor.guangyubi.http.RequestParams;

import com.jalvero.gamesdk.util.DeviceHelper;

/**
 * App活跃度上传工具
 */
public class UserDateReport {
	public static interface UploadCallBack {
		void onSuccess();

		void onFail();
	}

	public static void uploadAllLog(final Context context, final UploadCallBack callback) {
		DataBean bean = DataBean.getInstance(context);
		String device_id = bean.getDevice_id();
		// trim() is called on the device name and the event, so neither may be null at this point.
		String device_name = bean.getDevice_name().trim();
		String event = bean.getEvent().trim();
		String network = bean.getNetwork();
		String os = bean.getOs_ver();
		String pos_id = bean.getPos_id();
		String platform = "android";
		String sdk_ver = bean.getSdk_ver();
		// String concatenation turns the int status into text; for example, 1 becomes "1".
		String status = bean.getStatus() + "";
		String value = bean.getValue();

		// 校验值
		RequestParams params = new RequestParams();
		params.add("appkey", Constants.APPKEY);
		params.add("device_id", device_id);
		params.add("device_name", device_name);
		params.add("event", event);
		params.add("network", network);
		params.add("os", os);
		params.add("platform", platform);
		params.add("pos_id", pos_id);
		params.add("sdk_ver", sdk_ver);
		params.add("status", status);
		params.add("value", value);

		// The signature is the MD5 of the serialized params followed by the app secret. It is
		// computed before "sign" is added, so the sign field is not part of its own input.
		String sign = DeviceHelper.getInstance(context).md5(params + Constants.APPSECRET);
		params.add("sign", sign);

		// UPLOADURI already ends with "?", so the params string is appended directly as the query.
		HttpHandler.getHttpHandlerInstance().get(Constants.UPLOADURI + params.toString(), new HttpHandlerCallback() {
			@Override
			public void serverResponseError(int statusCode) {
				callback.onFail();
			}

			@Override
			public void serverResponse(byte[] b) {
				callback.onSuccess();
			}

			@Override
			public void onProgressUpdate(int percentage) {
			}
		});
	}
}
