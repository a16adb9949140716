/*
 * Holds the single OkHttpClient used by HttpSender, with 15-second connect, read and write
 * timeouts. init always builds a fresh client for later calls. client() builds one lazily if none
 * exists yet. Both methods lock on the class.
 */
package com.jalvero.gamesdk.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * SDK 共用的 OkHttpClient（init 时创建，超时 15 秒）
 */
public class OKHttp {
	private static final long TIMEOUT_SECONDS = 15;
	private static OkHttpClient client;

	public static synchronized void init(Context context) {
		client = build();
	}

	/**
	 * 还没有 init 时在第一次使用时创建
	 */
	public static synchronized OkHttpClient client() {
		if (client == null) {
			client = build();
		}
		return client;
	}

	private static OkHttpClient build() {
		return new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.build();
	}
}
