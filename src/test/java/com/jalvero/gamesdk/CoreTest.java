/*
 * Robolectric tests of SDK parts below the screens: analytics beacons, the two HTTP clients, phone
 * binding by SMS, crash log collection and the saved-account list. Each test talks to the local
 * platform server from Harness.server and waits for asynchronous answers through Harness.waitFor.
 * Harness.reset in tearDown clears the shared state a test leaves behind.
 */
package com.jalvero.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.dao.UserDao;
import com.jalvero.gamesdk.http.HttpSender;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.DeviceHelper;
import com.jalvero.logcollector.LogCollector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import cn.ixvanor.guangyubi.JalveRoAgent;
import cn.ixvanor.guangyubi.http.HttpHandler;
import cn.ixvanor.guangyubi.http.HttpHandlerCallback;
import standin.PlatformServer;

/** Analytics, HttpHandler, account security, crash logs, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PlatformServer server = Harness.server();

	/**
	 * reset cancels SDK time tasks, clears static SDK state and brings the server back up, so
	 * setDown in one test cannot leak into the next.
	 */
	@After
	public void tearDown() {
		Harness.reset();
	}

	/** One answer of HttpSender or HttpHandler. */
	static class Got extends LoadListenerImpl implements HttpHandlerCallback {
		/**
		 * Either field being non-null marks the call as answered; err holds whatever the failure
		 * callback gave, for example an HTTP code or an exception.
		 */
		Object ok, err;

		public void onSuccess(Object r) {
			ok = r;
		}

		public void onFail(Object r) {
			err = r;
		}

		/**
		 * The HttpHandler path delivers raw bytes, turned into a String with the default charset.
		 */
		public void serverResponse(byte[] b) {
			ok = new String(b);
		}

		public void serverResponseError(int code) {
			err = code;
		}

		public void onProgressUpdate(int percentage) {
		}

		/**
		 * Polls through waitFor, which also idles the main looper so that callbacks posted to the
		 * main thread can run; fails after the timeout if neither callback arrived.
		 */
		Got await() {
			Harness.waitFor("answer", new Callable<Boolean>() {
				public Boolean call() {
					return ok != null || err != null;
				}
			});
			return this;
		}

		/**
		 * Asserts success first, then parses either an HttpSender HttpResponse or the String from
		 * serverResponse.
		 */
		JSONObject json() throws Exception {
			assertNull(await().err);
			return new JSONObject(ok instanceof HttpResponse ? ((HttpResponse) ok).string() : (String) ok);
		}
	}

	@Test
	public void analyticsEventSendsSignedBeacon() {
		JalveRoAgent.init("k17", "s17");
		JalveRoAgent.onTimelinessEvent(app, 1, "ev17", "v 17");
		Harness.waitFor("beacon", new Callable<Boolean>() {
			public Boolean call() {
				return server.beacons().toString().contains("event=ev17");
			}
		});
		// Takes the newest beacon. Everything before &sign= is the signed text, and the signature
		// starts 6 characters after that point, 6 being the length of &sign=.
		String q = server.beacons().get(server.beacons().size() - 1);
		int at = q.indexOf("&sign=");
		String signed = q.substring(0, at);
		// The space in "v 17" is form-encoded as +, so the value is checked in its encoded form.
		assertTrue(signed, signed.startsWith("appkey=k17&") && signed.contains("&status=1&value=v+17"));
		// Same signing rule as the crash upload: md5 of the signed text followed by the secret.
		assertEquals(DeviceHelper.getInstance(app).md5(signed + "s17"), q.substring(at + 6));

		JalveRoAgent.setUid(4217);
		assertEquals(4217, JalveRoAgent.getUid());

		// the demo pairs onResume/onPause: its foreground session is reported too
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		Harness.waitFor("session beacon", new Callable<Boolean>() {
			public Boolean call() {
				return server.beacons().toString().contains("event=app_session");
			}
		});
	}

	@Test
	public void httpHandlerGetPostAndServerError() throws Exception {
		HttpHandler http = HttpHandler.getHttpHandlerInstance();
		String url = "http://mapi.platform.example/";
		Got get = new Got();
		http.get(url + "hook/gettime", get);
		// The clock endpoint answers with a positive time field.
		assertTrue(get.json().getLong("time") > 0);
		Got post = new Got();
		http.post(url + "user/login", "username=nobody18&password=x&pos=0", post);
		// An unknown user name comes back as this errorno inside a normal JSON answer, so it
		// arrives through the success path.
		assertEquals(4000000, post.json().getInt("errorno"));

		// With the server down the two clients fail differently: HttpHandler reports the HTTP
		// status through serverResponseError, while HttpSender passes an IOException to onFail.
		server.setDown(true);
		Got down = new Got();
		http.get(url + "hook/gettime", down);
		assertEquals(500, down.await().err);
		Got sender = new Got();
		HttpSender.instance().post(url + "user/login", null, new LinkedHashMap<String, Object>(), sender);
		assertTrue(sender.await().err instanceof IOException);
	}

	@Test
	public void bindPhoneBySmsThenReadBindStatus() throws Exception {
		// A per-run number avoids clashing with earlier registrations: for a non-negative nanoTime
		// the suffix lies between 10000000 and 99999999, so the number has 11 digits.
		String mobile = "139" + (10000000 + System.nanoTime() % 90000000);
		Got reg = new Got();
		GYSdkUtil.userRegister(app, "u" + mobile, "pw2020", null, null, reg, null);
		JSONObject user = reg.json();
		String uid = user.getString("uid");

		Got sent = new Got();
		// This is the personal-centre GYSdkUtil, written out in full because the simple name
		// GYSdkUtil in this package refers to a different class.
		com.jalvero.gamesdk.view.personalcentertwo.GYSdkUtil.sendPhoneMessage(app, uid, mobile, sent);
		String smstoken = sent.json().getString("smstoken");
		Got bound = new Got();
		com.jalvero.gamesdk.view.personalcentertwo.GYSdkUtil.bindPhoneMessage(app, uid,
				user.getString("usertoken"), mobile, server.lastSms(mobile), smstoken, bound);
		assertEquals("success", bound.json().getString("status"));

		Got status = new Got();
		GYSdkUtil.getCenterBindstatus(app, uid, status);
		JSONObject js = status.json();
		assertEquals("1 " + mobile, js.getInt("bindmobile") + " " + js.getString("mobile"));
	}

	@Test
	public void crashIsKeptThenUploadedAndDeleted() {
		// The recording handler is installed before init so that CrashHandler wraps it as
		// previous; crashes then land in this list instead of reaching the runner's handler.
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				handedOn.add(e);
			}
		});
		try {
			LogCollector.init(app, "k24", "s24");
			IllegalStateException crash = new IllegalStateException("boom24");
			// Calling the default handler directly runs CrashHandler without a real thread dying.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(crash, handedOn.get(0));
			File dir = new File(app.getFilesDir(), "crashlogs");
			// One crash leaves exactly one report file.
			assertEquals(1, dir.listFiles().length);

			// The upload is synchronous, so the server log and the emptied directory can be
			// checked straight away.
			LogCollector.upload(false);
			assertTrue(server.logs().toString().contains("boom24"));
			assertEquals(0, dir.listFiles().length);
		} finally {
			// Restoring the earlier default removes the CrashHandler chain before later tests run.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	private static UserInfo user(String uid, int type) {
		UserInfo u = new UserInfo();
		u.setUid(uid);
		u.setUsertype(type);
		return u;
	}

	/** Saved uids, newest first. */
	private static List<String> uids(UserDao dao) {
		List<String> out = new ArrayList<String>();
		for (UserInfo u : dao.queryAll()) {
			out.add(u.getUid());
		}
		return out;
	}

	@Test
	public void savedAccountsKeepFiveAndSpareAnOldGuest() {
		UserDao dao = new UserDao(app);
		// Six type-1 accounts against a limit of five: the oldest, uid 1, is dropped, and the list
		// reads newest first.
		for (int i = 1; i <= 6; i++) {
			dao.addUserInfo(user("" + i, 1));
		}
		assertEquals("[6, 5, 4, 3, 2]", uids(dao).toString());

		// Empties the list so the next part starts from a single guest.
		for (String uid : new String[] { "2", "3", "4", "5", "6" }) {
			dao.deleteUserInfo(uid);
		}
		// Guest g (type 2) plus five type-1 accounts makes six; uid 11 is dropped rather than g,
		// even though g is older.
		dao.addUserInfo(user("g", 2));
		for (int i = 11; i <= 15; i++) {
			dao.addUserInfo(user("" + i, 1));
		}
		assertEquals("[15, 14, 13, 12, g]", uids(dao).toString());
		dao.addUserInfo(user("13", 1)); // a saved account logs in again
		// A repeated uid moves to the front instead of adding a second row.
		assertEquals("[13, 15, 14, 12, g]", uids(dao).toString());
	}
}
