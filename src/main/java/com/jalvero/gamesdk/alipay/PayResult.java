/*
 * Splits a raw payment result into resultStatus, memo and result. Each one is "" when it is absent
 * or malformed, and an empty raw string leaves all three as "".
 */
package com.jalvero.gamesdk.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus", "memo");
		memo = getValue(rawResult, "memo", "result");
		result = getValue(rawResult, "result", null);
	}

	/**
	 * 取 key={...} 的内容；值一直到下一个字段（;next={）前的最后一个 }，result 到整串最后一个 }
	 */
	private static String getValue(String raw, String key, String nextKey) {
		String prefix = key + "={";
		// A key is accepted only at the start of the string or right after a semicolon.
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
		if (start < 0) {
			return "";
		}
		start = raw.indexOf(prefix, start) + prefix.length();
		int limit = raw.length();
		if (nextKey != null) {
			int next = raw.indexOf(";" + nextKey + "={", start);
			if (next >= 0) {
				limit = next;
			}
		}
		// The search runs backwards from the next field, so braces inside a value are kept. In
		// resultStatus={9000};memo={};result={ok}, the status runs from 14 to the } at 18, giving
		// 9000. Memo starts and ends at 26, giving "".
		int end = raw.lastIndexOf('}', limit - 1);
		if (end < start) {
			return "";
		}
		return raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
