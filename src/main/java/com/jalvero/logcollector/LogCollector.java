/*
 * Keeps crash reports on disk and delivers them later. init stores the application context and the
 * key pair, then puts a CrashHandler in front of the existing default uncaught-exception handler.
 * On a crash the handler calls save, which writes one UTF-8 file per crash under files/crashlogs
 * and then passes the crash on. upload runs uploadAll on the caller's thread or as a TaskPool
 * task; uploadAll reads each file, posts it signed, and deletes it only when the server answers
 * with the OK status. init must come first: without a context, crashes are not saved and uploadAll
 * returns at once.
 */
package com.jalvero.logcollector;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.andbase.tractor.task.Task;
import com.andbase.tractor.task.TaskPool;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.http.OKHttp;
import com.jalvero.gamesdk.util.DeviceHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 崩溃日志收集：未捕获的异常写成文件保存（之后仍交给原来的处理者），
 * upload 把保存的日志发到服务器，服务器接受后删除。
 */
public class LogCollector {
	private static final String TAG = "LogCollector";
	private static final String DIR = "crashlogs";
	/**
	 * Only decides whether save also writes the full report to logcat.
	 */
	private static boolean debugMode;
	private static Context context;
	private static String appKey;
	private static String appSecret;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Repeated calls refresh the context and keys but keep a single CrashHandler, because a
	 * CrashHandler that is already the default is not wrapped again; the application context is
	 * stored so the static field does not hold an activity.
	 */
	public static void init(Context ctx, String appkey, String appsecret) {
		context = ctx.getApplicationContext();
		appKey = appkey;
		appSecret = appsecret;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
		}
	}

	/**
	 * async 为 true 时在后台任务中上传，否则在调用线程上传
	 */
	public static void upload(boolean async) {
		// With async false the upload ends before this returns, so a caller can inspect the
		// directory right afterwards.
		if (!async) {
			uploadAll();
			return;
		}
		// cancelTask is empty, so a background upload that has started runs to its end.
		TaskPool.getInstance().execute(new Task() {
			@Override
			public void onRun() {
				uploadAll();
			}

			@Override
			public void cancelTask() {
			}
		});
	}

	private static File logDir(Context ctx) {
		return new File(ctx.getFilesDir(), DIR);
	}

	/**
	 * static synchronized: a background upload and a direct call never walk the directory at the
	 * same time, so overlapping runs cannot send the same file twice.
	 */
	private static synchronized void uploadAll() {
		if (context == null) {
			return;
		}
		File[] files = logDir(context).listFiles();
		// listFiles gives null when the directory does not exist yet, for example before any crash
		// was saved, or cannot be read.
		if (files == null) {
			return;
		}
		for (File file : files) {
			try {
				// A file is deleted only when send returns true; a rejected or failed send leaves
				// it for the next upload.
				if (send(read(file))) {
					file.delete();
				}
			} catch (Exception e) {
				Log.w(TAG, "upload " + file.getName() + " failed: " + e);
			}
		}
	}

	/**
	 * The sign field is DeviceHelper's md5 over the log text followed by the app secret, with a
	 * missing key or secret replaced by an empty string. Success needs an HTTP success with a JSON
	 * body whose status equals Constants.RESPONSE_OK.
	 */
	private static boolean send(String log) throws Exception {
		FormBody body = new FormBody.Builder()
				.add("appkey", appKey == null ? "" : appKey)
				.add("sign", DeviceHelper.getInstance(context).md5(log + (appSecret == null ? "" : appSecret)))
				.add("log", log)
				.build();
		Request request = new Request.Builder().url(Constants.BASEURI + "log/upload").post(body).build();
		// execute blocks, so the request runs on whichever thread called uploadAll.
		Response response = OKHttp.client().newCall(request).execute();
		try {
			if (!response.isSuccessful() || response.body() == null) {
				return false;
			}
			JSONObject json = new JSONObject(response.body().string());
			return Constants.RESPONSE_OK.equals(json.optString("status"));
		} finally {
			// Closing in finally releases the response on every path, including a JSON parse
			// error.
			response.close();
		}
	}

	/**
	 * Reads the whole file into memory and decodes it as UTF-8, the charset save writes with.
	 */
	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 把一次崩溃写成日志文件（时间、设备、线程和堆栈）
	 */
	static void save(Thread thread, Throwable ex) {
		StringWriter stack = new StringWriter();
		ex.printStackTrace(new PrintWriter(stack));
		// Locale.US keeps the digits ASCII whatever the device locale is.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(time).append('\n');
		// context must already be set; the handler only calls save when it is.
		sb.append("package=").append(context.getPackageName()).append('\n');
		sb.append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
		sb.append("os=Android ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT)
				.append(")\n");
		sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
		sb.append(stack.toString());
		String log = sb.toString();
		if (debugMode) {
			Log.e(TAG, log);
		}
		File dir = logDir(context);
		// If the directory is missing and cannot be created, the crash is dropped without a file.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// Putting both millis and nanoTime in the name keeps two crashes in the same millisecond
		// from sharing a file.
		File file = new File(dir, "crash_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".log");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(log.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "save crash log failed: " + e);
		}
	}

	/**
	 * Keeps the default handler that existed before init, so each crash is recorded first and then
	 * handled as before.
	 */
	private static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Catching Throwable means a failure while saving cannot stop the hand-off below.
			try {
				if (context != null) {
					save(thread, ex);
				}
			} catch (Throwable t) {
				Log.w(TAG, "crash log failed: " + t);
			}
			// The hand-off comes after save because the previous handler may end the process;
			// previous is null when no default handler existed, and then nothing further runs.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
