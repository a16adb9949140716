/*
 * Keeps one toast helper bound to the application context, so toasts can be shown without holding
 * an activity. It is replaced whenever a different application context is passed in.
 */
package com.jalvero.gamesdk.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用级的提示工具（每个应用一个实例）
 */
public class Base {
	private static Base instance;
	private Context context;

	private Base(Context context) {
		this.context = context;
	}

	public static synchronized Base getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new Base(app);
		}
		return instance;
	}

	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
