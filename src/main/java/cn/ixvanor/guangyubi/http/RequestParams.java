/*
 * Collects key/value pairs in insertion order and renders them as a UTF-8 URL-encoded query
 * string. Duplicate keys are kept as separate pairs, so add("a","1") then add("a","2") gives
 * a=1&a=2.
 */
package cn.ixvanor.guangyubi.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 按加入顺序拼成 UTF-8 URL 编码的 k=v&k=v 串（即签名和发送的 query）
 */
public class RequestParams {
	private final List<String[]> params = new ArrayList<String[]>();

	public void add(String key, String value) {
		// A null value is stored as "", so it encodes as key= rather than as the text null.
		params.add(new String[] { key, value == null ? "" : value });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(param[0])).append('=').append(encode(param[1]));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
