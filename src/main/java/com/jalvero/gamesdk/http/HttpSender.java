/*
 * Builds OkHttp requests (form POST, raw-string POST, or GET with query parameters) and runs each
 * one inside a TaskPool task. The call executes synchronously on that task's thread. A 2xx reply
 * becomes an HttpResponse holding the whole body as text. Other status codes become an IOException
 * naming the code and URL, and network errors are passed on unchanged. The named helpers only
 * forward to get or post. Cancelling the task cancels the running call.
 */
package com.jalvero.gamesdk.http;

import android.content.Context;

import com.andbase.tractor.listener.LoadListener;
import com.andbase.tractor.task.Task;
import com.andbase.tractor.task.TaskPool;
import com.jalvero.gamesdk.http.response.HttpResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：在后台任务里执行，结果在主线程交给 listener：
 * 成功 onSuccess(HttpResponse)，失败（网络异常或非 2xx）onFail(Exception)。
 */
public class HttpSender {
	/**
	 * Used only by the raw-string post. FormBody supplies its own form content type.
	 */
	private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	private static HttpSender instance;

	private HttpSender() {
	}

	/**
	 * The sender holds no state of its own. Every request goes through the client from
	 * OKHttp.client().
	 */
	public static synchronized HttpSender instance() {
		if (instance == null) {
			instance = new HttpSender();
		}
		return instance;
	}

	/**
	 * 表单 POST，字段按 map 的顺序
	 */
	public void post(String url, LinkedHashMap<String, String> headers, LinkedHashMap<String, Object> params,
			LoadListener listener, Object... tag) {
		execute(builder(url, headers).post(form(params)).build(), listener, tag);
	}

	/**
	 * 正文原样 POST（表单类型）
	 */
	public void post(String url, LinkedHashMap<String, String> headers, String body, LoadListener listener,
			Object... tag) {
		// A null body is sent as an empty body.
		RequestBody requestBody = RequestBody.create(body == null ? "" : body, FORM);
		execute(builder(url, headers).post(requestBody).build(), listener, tag);
	}

	/**
	 * GET，参数放在 query 中
	 */
	public void get(String url, LinkedHashMap<String, String> headers, LinkedHashMap<String, Object> params,
			LoadListener listener, Object... tag) {
		// HttpUrl.get throws IllegalArgumentException for a malformed URL. That happens on the
		// caller's thread, before any task is queued.
		HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// addQueryParameter percent-encodes each pair and appends it after any query
				// already in the URL, and null values become "". For example, {page=2, q=null} on
				// /list gives /list?page=2&q=.
				urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
			}
		}
		execute(builder(urlBuilder.build().toString(), headers).get().build(), listener, tag);
	}

	/**
	 * 微信登录（GET）
	 */
	public void getWXLogin(String url, Context context, LinkedHashMap<String, String> headers,
			LinkedHashMap<String, Object> params, LoadListener listener, Object... tag) {
		get(url, headers, params, listener, tag);
	}

	/**
	 * 礼包列表（表单 POST）
	 */
	public void postGifts(String url, Context context, LinkedHashMap<String, String> headers,
			LinkedHashMap<String, Object> params, LoadListener listener, Object... tag) {
		post(url, headers, params, listener, tag);
	}

	/**
	 * 领取礼包（表单 POST）
	 */
	public void receiveGift(String url, LinkedHashMap<String, String> headers, LinkedHashMap<String, Object> params,
			LoadListener listener, Object... tag) {
		post(url, headers, params, listener, tag);
	}

	private static String valueOf(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static FormBody form(LinkedHashMap<String, Object> params) {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				form.add(entry.getKey(), valueOf(entry.getValue()));
			}
		}
		return form.build();
	}

	private static Request.Builder builder(String url, LinkedHashMap<String, String> headers) {
		Request.Builder builder = new Request.Builder().url(url);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return builder;
	}

	private static Object firstTag(Object[] tag) {
		// Only the first tag is used. With no tags, the task gets null.
		return tag != null && tag.length > 0 ? tag[0] : null;
	}

	private static void execute(final Request request, LoadListener listener, Object[] tag) {
		TaskPool.getInstance().execute(new Task(firstTag(tag), listener) {
			private Call call;

			@Override
			public void onRun() {
				// The Call is kept in a field so cancelTask can abort it from another thread while
				// execute() is blocking.
				call = OKHttp.client().newCall(request);
				Response response = null;
				try {
					response = call.execute();
					// Codes outside 200–299, such as 404, are reported as "HTTP 404 <url>", and
					// the body is not read.
					if (!response.isSuccessful()) {
						notifyFail(new IOException("HTTP " + response.code() + " " + request.url()));
						return;
					}
					ResponseBody body = response.body();
					// The whole body is read into one string. A reply with no body yields "".
					notifySuccess(new HttpResponse(body == null ? "" : body.string()));
				} catch (IOException e) {
					// Both network failures and a cancelled call arrive here as an IOException.
					notifyFail(e);
				} finally {
					// Closing in finally releases the response on every path, including the early
					// return for an error status.
					if (response != null) {
						response.close();
					}
				}
			}

			@Override
			public void cancelTask() {
				// call is still null if the task is cancelled before onRun starts, so there is
				// nothing to abort.
				if (call != null) {
					call.cancel();
				}
			}
		});
	}
}
