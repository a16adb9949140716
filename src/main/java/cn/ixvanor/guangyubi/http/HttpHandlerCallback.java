package cn.ixvanor.guangyubi.http;

/**
 * HttpHandler 的结果回调（在 HttpHandler 所在线程执行）
 */
public interface HttpHandlerCallback {
	/** 非 200 的响应码，或请求异常时的 404 */
	void serverResponseError(int statusCode);

	void serverResponse(byte[] b);

	void onProgressUpdate(int percentage);
}
