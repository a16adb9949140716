/*
 * Supplies device and app identifiers. A static device id prefers ANDROID_ID and otherwise keeps a
 * random UUID in the shared preferences file. Instance methods, bound to the application context,
 * return the batch number, the WX app id from manifest meta-data, and MD5 hex digests.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.sp.XPrefs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 设备标识、渠道批次号、微信 appid 与 md5
 */
public class DeviceHelper {
	/**
	 * Preference key for the fallback id. Changing it would give devices without an ANDROID_ID a
	 * new id.
	 */
	private static final String KEY_DEVICE_ID = "device_uuid";
	private static DeviceHelper instance;
	private Context context;

	private DeviceHelper(Context context) {
		this.context = context;
	}

	public static synchronized DeviceHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DeviceHelper(app);
		}
		return instance;
	}

	/**
	 * ANDROID_ID；没有时用一个保存在本地的 UUID
	 */
	public static String getDeviceId(Context context) {
		// Returning here skips preferences entirely. The stored UUID is consulted only when
		// ANDROID_ID is null or empty.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(XPrefs.NAME, Context.MODE_PRIVATE);
		id = sp.getString(KEY_DEVICE_ID, null);
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			// apply() writes to disk asynchronously but updates the in-memory preferences at once.
			// Later reads in this process therefore see the same UUID.
			sp.edit().putString(KEY_DEVICE_ID, id).apply();
		}
		return id;
	}

	/**
	 * 批次号（pos）
	 */
	public String getPiciNo() {
		return String.valueOf(Constants.POS);
	}

	/**
	 * 应用 meta-data 中的 WX_APPID，没有时用 Constants.APP_ID
	 */
	public String getWXAPPID() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data entries at all.
			if (info.metaData != null) {
				Object value = info.metaData.get(Constants.WX_APPID);
				// The value may be a non-string, such as a number, so toString is used. An empty
				// value falls back to Constants.APP_ID, the same as a missing one.
				if (value != null && !TextUtils.isEmpty(value.toString())) {
					return value.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return Constants.APP_ID;
	}

	/**
	 * UTF-8 字节的 md5，小写十六进制
	 */
	public String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, so every byte gives
				// exactly two hex digits. Byte -1 gives "ff", and the full digest is 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these branches only wrap checked
			// exceptions.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
