/*
 * Reports the active connection as "none", "wifi" or "mobile". It queries the system's
 * connectivity state on every call, and one instance is kept per application context.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型："none"（无网络）、"wifi" 或 "mobile"
 */
public class NetworkTypeUtil {
	private static NetworkTypeUtil instance;
	private Context context;

	private NetworkTypeUtil(Context context) {
		this.context = context;
	}

	public static synchronized NetworkTypeUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new NetworkTypeUtil(app);
		}
		return instance;
	}

	public String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, including Ethernet or VPN, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
