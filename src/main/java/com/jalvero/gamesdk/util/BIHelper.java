/*
 * Passes the SDK's own analytics events straight to JalveRoAgent, keeping the status, event and
 * value arguments.
 */
package com.jalvero.gamesdk.util;

import android.content.Context;

import cn.ixvanor.guangyubi.JalveRoAgent;

/**
 * SDK 自身的埋点，交给 JalveRoAgent 上报
 */
public class BIHelper {

	public static void onSetEvent(Context context, int status, String event, String value) {
		JalveRoAgent.onTimelinessEvent(context, status, event, value);
	}
}
