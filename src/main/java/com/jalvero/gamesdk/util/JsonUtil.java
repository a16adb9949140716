/*
 * Lenient JSON readers for parsing server replies.
 */
package com.jalvero.gamesdk.util;

import org.json.JSONObject;

/**
 * 读取 JSON 字段，缺少或为 null 时给默认值（0 / "" / 指定值）
 */
public class JsonUtil {

	public static int getInt(JSONObject json, String key) {
		// optInt also returns 0 for values it cannot parse, and it truncates numbers, so 3.7
		// becomes 3.
		return json.optInt(key, 0);
	}

	public static String getString(JSONObject json, String key) {
		return getString(json, key, "");
	}

	public static String getString(JSONObject json, String key, String def) {
		// The isNull check matters because optString would otherwise return the text "null" for a
		// JSON null.
		if (json == null || !json.has(key) || json.isNull(key)) {
			return def;
		}
		return json.optString(key, def);
	}
}
