/*
 * Global mutable slots for the payment in progress, so only one payment can be held at a time.
 */
package com.jalvero.gamesdk.constants;

/**
 * 当前这一笔支付的订单号、金额和用户，支付结束时存入订单记录
 */
public class IndentConstants {
	public static String indentNum;
	public static float money;
	public static String userId;
}
