/*
 * Looks up drawable resources by name at run time. It builds two-state backgrounds from either two
 * named drawables or two colors: one is shown while pressed and the other in every other state.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按名字取 res/drawable 中的图片，生成按下/普通两种状态的背景
 */
public class BackGroudSeletor {

	private static int getDrawableId(String name, Context context) {
		// getIdentifier returns 0 when the app package has no drawable of that name. The callers
		// below turn that 0 into null.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 没有这张图时返回 null
	 */
	public static Drawable getdrawble(String name, Context context) {
		int id = getDrawableId(name, context);
		if (id == 0) {
			return null;
		}
		return context.getResources().getDrawable(id);
	}

	/**
	 * 没有这张图时返回 null
	 */
	public static Bitmap getBitmape(String name, Context context) {
		int id = getDrawableId(name, context);
		if (id == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * colors: {普通颜色, 按下颜色}
	 */
	public static StateListDrawable createBg(int[] colors) {
		// An array with fewer than two entries throws ArrayIndexOutOfBoundsException.
		return createBg(new ColorDrawable(colors[0]), new ColorDrawable(colors[1]));
	}

	public static StateListDrawable createBg(Context context, String normalName, String pressedName) {
		// Either name may resolve to null when no such drawable exists.
		return createBg(getdrawble(normalName, context), getdrawble(pressedName, context));
	}

	private static StateListDrawable createBg(Drawable normal, Drawable pressed) {
		StateListDrawable bg = new StateListDrawable();
		// The pressed state must be added first. StateListDrawable uses the first entry that
		// matches, and the empty state set matches every state, so reversing the order would never
		// show the pressed drawable.
		bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
		bg.addState(new int[] {}, normal);
		return bg;
	}
}
