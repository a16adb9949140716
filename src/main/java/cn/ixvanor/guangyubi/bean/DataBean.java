/*
 * Keeps one reusable analytics record per application context. Device fields are read fresh from
 * the platform on each getter call. Event, status and value are set by the caller before an
 * upload. Every string getter returns a non-null value and falls back to "".
 */
package cn.ixvanor.guangyubi.bean;

import android.content.Context;
import android.os.Build;

import com.jalvero.gamesdk.util.DeviceHelper;
import com.jalvero.gamesdk.util.NetworkTypeUtil;

/**
 * 埋点上报的数据：设备信息加上当前事件（event/status/value）。取值都不为 null。
 */
public class DataBean {
	private static DataBean instance;
	private final Context context;
	/**
	 * This is read once, in the constructor. The lookup writes a generated UUID to preferences the
	 * first time a device has no ANDROID_ID.
	 */
	private final String device_id;
	private String event = "";
	private int status;
	private String value = "";

	private DataBean(Context context) {
		this.context = context;
		this.device_id = DeviceHelper.getDeviceId(context);
	}

	public static synchronized DataBean getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The check compares by reference, so a different application context produces a new
		// record. Any event, status or value set on the old record is lost.
		if (instance == null || instance.context != app) {
			instance = new DataBean(app);
		}
		return instance;
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}

	public String getDevice_id() {
		return notNull(device_id);
	}

	public String getDevice_name() {
		return notNull(Build.MODEL);
	}

	public String getNetwork() {
		return NetworkTypeUtil.getInstance(context).getNetworkType();
	}

	public String getOs_ver() {
		return notNull(Build.VERSION.RELEASE);
	}

	public String getPos_id() {
		return String.valueOf(com.jalvero.gamesdk.constants.Constants.POS);
	}

	public String getSdk_ver() {
		return notNull(com.jalvero.gamesdk.constants.Constants.SDK_VERSION);
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = notNull(event);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = notNull(value);
	}
}
