/*
 * Immutable holder for a reply body that has already been read in full as text.
 */
package com.jalvero.gamesdk.http.response;

/**
 * 一次请求的应答正文
 */
public class HttpResponse {
	private final String body;

	public HttpResponse(String body) {
		this.body = body;
	}

	public String string() {
		return body;
	}
}
