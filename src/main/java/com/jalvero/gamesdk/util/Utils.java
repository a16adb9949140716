/*
 * Two static device checks: whether the manufacturer string contains "meizu" ignoring case, and
 * whether the given context's current configuration is landscape.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 机型与屏幕方向判断
 */
public class Utils {

	/**
	 * 是否魅族手机
	 */
	public static boolean isMz() {
		String manufacturer = Build.MANUFACTURER;
		return manufacturer != null && manufacturer.toLowerCase().contains("meizu");
	}

	/**
	 * 当前是否横屏
	 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
