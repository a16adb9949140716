package com.jalvero.gamesdk.constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 启动 SDK 界面
 */
public class SDKMatrix {

	/**
	 * 不是 Activity 的 context（如 Application）启动界面需要 FLAG_ACTIVITY_NEW_TASK
	 */
	public static void invokeActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
