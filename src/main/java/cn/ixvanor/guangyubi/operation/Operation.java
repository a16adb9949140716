/*
 * Measures foreground time. onResume stamps the monotonic clock. onPause turns the gap into whole
 * seconds, fills the shared DataBean with an app_session event and uploads it with empty
 * callbacks.
 */
package cn.ixvanor.guangyubi.operation;

import android.content.Context;
import android.os.SystemClock;

import cn.ixvanor.guangyubi.bean.DataBean;
import cn.ixvanor.guangyubi.util.UserDateReport;

/**
 * 前台时长统计：onResume 记下开始时间，onPause 上报 app_session（value 为前台秒数）
 */
public class Operation {
	private static long resumeTime = -1;

	public static void onResume(Context context) {
		resumeTime = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		// A pause without a matching resume, or a second pause in a row, is ignored because the
		// stamp is reset to -1 after each use.
		if (resumeTime < 0) {
			return;
		}
		// Integer division truncates, so 2,900 ms in the foreground is reported as "2".
		long seconds = (SystemClock.elapsedRealtime() - resumeTime) / 1000;
		resumeTime = -1;
		DataBean bean = DataBean.getInstance(context);
		bean.setEvent("app_session");
		bean.setStatus(1);
		bean.setValue(String.valueOf(seconds));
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
