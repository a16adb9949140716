/*
 * Builds solid-color GradientDrawable backgrounds in code: fully rounded, rounded on selected
 * corners, or rounded with a border. Radius and stroke width are in pixels, so dp values need
 * DensityUtil.dip2px first.
 */
package com.jalvero.gamesdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的圆角背景
 */
public class Util {

	/**
	 * 四角圆角的纯色背景
	 */
	public static Drawable getRoundBg(int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**
	 * 只有上边两个角是圆角（标题栏）
	 */
	public static Drawable getLTRoundBg(int color, int radius) {
		// Corner radii come as x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left. Setting the first four values rounds only the two top corners.
		return getCornersBg(color, new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
	}

	/**
	 * 右边上下两个角是圆角（贴在圆角条右侧的按钮）
	 */
	public static Drawable getTBRoundBg(int color, int radius) {
		// Here the second and third pairs are set, which rounds top-right and bottom-right only.
		return getCornersBg(color, new float[] { 0, 0, radius, radius, radius, radius, 0, 0 });
	}

	/**
	 * 带边框的圆角背景
	 */
	public static Drawable setStokenBg(int strokeWidth, int radius, int strokeColor, int fillColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(radius);
		// The stroke is drawn inside the same rounded outline as the fill.
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	private static Drawable getCornersBg(int color, float[] radii) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadii(radii);
		return drawable;
	}
}
