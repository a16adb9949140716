/*
 * Runs each HTTP GET or POST on a new thread and delivers the result through HttpHandlerCallback
 * on the shared instance's Handler. post and get check their arguments, then startTask wraps them
 * in an HttpHandlerRunnable. A null param means GET, and a non-null one means POST with the param
 * string as the body. A 200 body reaches serverResponse, any other code reaches
 * serverResponseError with that code, and any exception is reported as 404.
 */
package cn.ixvanor.guangyubi.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

	/**
	 * new Handler() binds to the Looper of the thread that first calls getHttpHandlerInstance.
	 * That thread must have a Looper, and every callback is posted back to it.
	 */
	private Handler mHandler = new Handler();
	private static HttpHandler instance;

	private HttpHandler() {
	}

	/**
	 * Creates the one shared instance lazily, so every caller shares the same Handler.
	 */
	public static HttpHandler getHttpHandlerInstance() {
		if (instance == null) {
			instance = new HttpHandler();
		}
		return instance;
	}

	/**
	 * Post请求
	 * 
	 * @param path
	 * @param params
	 * @param callback
	 */
	public void post(String path, String params, HttpHandlerCallback callback)
			throws IllegalArgumentException {
		if (path == null || params == null) {
			throw new IllegalArgumentException("path or params is null!");
		}
		startTask(path, callback, params);
	}

	/**
	 * Get请求
	 * 
	 * @param path
	 * @param callback
	 * @throws IllegalArgumentException
	 */
	public void get(String path, HttpHandlerCallback callback)
			throws IllegalArgumentException {
		if (path == null) {
			throw new IllegalArgumentException("path is null!");
		}
		startTask(path, callback, null);
	}

	class HttpHandlerRunnable implements Runnable {
		private String mPath;
		private String mParam;
		private HttpHandlerCallback mCallback;
		/**
		 * Set only after a complete 200 body has been read. It stays null on any error, so the
		 * success post after the finally block is skipped.
		 */
		private byte[] bytes;

		HttpHandlerRunnable(String urlPath, String param,
				HttpHandlerCallback callback) {
			this.mPath = urlPath;
			this.mParam = param;
			this.mCallback = callback;
		}

		@Override
		public void run() {
			InputStream inStream = null;
			ByteArrayOutputStream outputStream = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(mPath);
				conn = (HttpURLConnection) url.openConnection();
				// mParam is also the method switch: null means GET, and any string, even an empty
				// one, means POST.
				if (mParam == null) {// GET
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(15000);
					conn.setRequestProperty("Accept", "*/*");
				} else {// POST
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(15000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestProperty("Accept", "*/*");
				}
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Connection", "Keep-Alive");
				if (mParam != null) {
					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.print(mParam);
					out.flush();
				}
				// Reading the response code is what sends the request, so a POST body must already
				// be written and flushed here.
				final int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					outputStream = new ByteArrayOutputStream();
					inStream = conn.getInputStream();
					byte[] buffer = new byte[8192];
					int len;
					// Copies the body in 8192-byte chunks until read returns -1 at the end of the
					// stream.
					while ((len = inStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, len);
					}
					bytes = outputStream.toByteArray();
				} else {
					if (mCallback != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mCallback.serverResponseError(responseCode);
							}
						});
					}
				}
			} catch (Exception e) {
				if (mCallback != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Every failure is reported as 404, for example a malformed URL or a
							// connect timeout after 15000 ms, so callers cannot tell it apart from
							// a real 404 response.
							mCallback.serverResponseError(HttpURLConnection.HTTP_NOT_FOUND);
						}
					});
				}
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Runs after the finally block, so the streams and connection are closed before the
			// success callback is queued.
			if (bytes != null && mCallback != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCallback.serverResponse(bytes);
					}
				});
			}
		}
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int readed;
		// Loops until read returns -1, and a zero-length read simply repeats. It then closes both
		// streams and decodes the bytes with the platform default charset.
		do {
			readed = in.read(buffer);
			if (readed > 0) {
				baos.write(buffer, 0, readed);
			}
		} while (readed != -1);
		byte[] data = baos.toByteArray();
		baos.close();
		in.close();
		return new String(data);
	}

	// 启动线程
	private void startTask(String path, HttpHandlerCallback callback,
			String param) {
		// Each request gets its own new thread, with no pool or queue and no way to cancel it.
		HttpHandlerRunnable task = new HttpHandlerRunnable(path, param, callback);
		new Thread(task).start();
	}
}
