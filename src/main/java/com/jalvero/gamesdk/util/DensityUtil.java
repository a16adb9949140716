/*
 * Converts dp to pixels using the screen density, rounding half up for positive values. For
 * example, 10 dp at density 2.75 is 27.5, which becomes 28.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;

/**
 * dp 转像素
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
