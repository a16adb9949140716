/*
 * Static wrapper around one private SharedPreferences file named by NAME, bound once through
 * bind(). Until bind runs, every get returns its default and every put is dropped. Puts use
 * apply(), so the write to disk happens asynchronously.
 */
package com.jalvero.gamesdk.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences（绑定应用的 context 后使用）
 */
public class XPrefs {
	public static final String NAME = "jalvero_sdk";
	private static SharedPreferences prefs;

	public static void bind(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String get(String key, String def) {
		return prefs == null ? def : prefs.getString(key, def);
	}

	public static int get(String key, int def) {
		return prefs == null ? def : prefs.getInt(key, def);
	}

	public static void put(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString(key, value).apply();
		}
	}

	public static void put(String key, int value) {
		if (prefs != null) {
			prefs.edit().putInt(key, value).apply();
		}
	}
}
