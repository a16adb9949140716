/*
 * End-to-end login tests driven through the demo's buttons and the SDK screens. setUp builds the
 * demo and registers a GYSdkReceiver whose LoginCallBack appends each result to the game list: a
 * UserInfo on success, a message on failure. game(n) and user(n) wait for the nth entry, so
 * assertions follow the order in which the game was told. Accounts are prepared by calling
 * GYSdkUtil directly through answer and Answer, and the screens are driven with type, click and
 * the wait helpers.
 */
package com.jalvero.gamesdk;

import static com.jalvero.gamesdk.Harness.*;
import static com.jalvero.gamesdk.ScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;
import android.view.ViewGroup;
import android.widget.EditText;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.LoginCallBack;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.view.AutoLoginView;
import com.jalvero.gamesdk.view.RootView;
import com.jalvero.gamesdk.view.active.ActiveView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Login, from the demo's buttons through the login screens to the game's LoginCallBack. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Callback results in arrival order, read through game(n) with 1-based positions.
	 */
	private final List<Object> game = new ArrayList<Object>();
	private MainActivity demo;

	@Before
	public void setUp() {
		demo = Harness.demo();
		// Only login success and failure are recorded; loginOut does nothing.
		new GYSdkReceiver(app(), new LoginCallBack() {
			public void loginsuccess(UserInfo u) { game.add(u); }
			public void loginfail(String msg) { game.add(msg); }
			public void loginOut() { }
		}, null);
	}

	@After
	public void tearDown() { Harness.reset(); }

	@Test
	public void loginByNameWrongPasswordThenAutoLoginAndSwitch() throws Exception {
		// Registers "reg" with password "pw" and keeps the uid the server returned.
		String uid = new JSONObject(answer("reg", null)).getString("uid");
		SDKActivity sdk = Harness.sdk(demo, R.id.login);
		login(sdk, "reg", "bad");
		// A wrong password reaches the game as a failure message and also stays on screen, with
		// the password field emptied.
		assertEquals("密码错误", game(1));
		assertTrue(Harness.texts(screen(sdk)).contains("密码错误"));
		assertEquals("", byHint(screen(sdk), "请输入密码").getText().toString());
		login(sdk, "reg", "pw");
		assertEquals(uid, user(2).getUid());
		finished(sdk);
		sdk = Harness.sdk(demo, R.id.login);  // saved account: auto login
		assertEquals(uid, user(3).getUid());
		finished(sdk);
		sdk = Harness.sdk(demo, R.id.login);
		assertTrue(content(sdk) instanceof AutoLoginView);
		click(sdk, "切换账号");
		assertTrue(content(sdk) instanceof RootView);
		// overTls lists the paths the server received over TLS; start, login and autologin must
		// all be among them.
		assertTrue(server().overTls().containsAll(Arrays.asList("hook/start", "user/login", "user/autologin")));
	}

	@Test
	public void guestPlayThenActivateBeforePaying() {
		SDKActivity sdk = Harness.sdk(demo, R.id.login);
		// Quick play logs in a guest with usertype 2.
		click(sdk, "快速试玩");
		assertEquals(2, user(1).getUsertype());
		finished(sdk);
		// Paying as a guest leads to the activation screen instead of an order.
		final SDKActivity pay = payBy("支付宝", 0.01f);
		Harness.waitFor("activation screen", new Callable<Boolean>() {
			public Boolean call() { return content(pay) instanceof ActiveView; }
		});
		sdk = Harness.sdk(demo, R.id.login);
		click(sdk, "激活试玩帐号");
		type(sdk, "请输入新用户名", "act");
		type(sdk, "请输入密码", "pw");
		// After activation the same account has the chosen name and usertype 1, and the second
		// payment creates an order, seen as a non-empty indentNum.
		click(sdk, "激活");
		waitToast("激活成功");
		assertEquals("act", GYSdk.getUserInfo().getUsername());
		assertEquals(1, GYSdk.getUserInfo().getUsertype());
		payBy("支付宝", 0.01f);
		Harness.waitFor("order created", new Callable<Boolean>() {
			public Boolean call() { return !IndentConstants.indentNum.isEmpty(); }
		});
	}

	@Test
	public void registerByNameAndByPhone() throws Exception {
		SDKActivity sdk = Harness.sdk(demo, R.id.login);
		// Registering "taken" beforehand makes the screen's registration with that name fail.
		answer("taken", null);
		click(sdk, "注册");
		type(sdk, "请输入用户名", "taken");
		type(sdk, "请输入密码", "pw");
		click(sdk, "注册");
		waitText(sdk, "用户名已存在");
		type(sdk, "请输入用户名", "newname");
		type(sdk, "请输入密码", "pw");
		click(sdk, "注册");
		assertEquals("newname", user(1).getUsername());
		// The change button opens the same screens; a phone registration made there gives usertype
		// 3.
		sdk = Harness.sdk(demo, R.id.change);
		click(sdk, "注册");
		click(sdk, "手机注册");
		type(sdk, "请输入手机号", "13800000001");
		click(sdk, "获取验证码");
		waitToast("验证码已发送");
		String code = Harness.server().lastSms("13800000001");
		// The code reaches the screen as an incoming SMS: an SMS_RECEIVED broadcast carrying one
		// PDU with the code inside the text. Idling the main looper then lets the receiver fill
		// the code field.
		app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { smsDeliverPdu("您的验证码是" + code + "，请勿告诉他人。") })
				.putExtra("format", "3gpp"));
		ShadowLooper.idleMainLooper();
		assertEquals(code, byHint(screen(sdk), "请输入验证码").getText().toString());
		type(sdk, "请设置登录密码", "pw");
		click(sdk, "验证并注册");
		assertEquals(3, user(2).getUsertype());
	}

	@Test
	public void findPasswordBySmsThenLogin() throws Exception {
		String mobile = "13800000002";
		// Requests an SMS code for the mobile; its token and the code the server sent then
		// register the number with password "old" through smsVerfy.
		String token = new JSONObject(answer(null, mobile)).getString("token");
		final Answer verify = new Answer();
		GYSdkUtil.smsVerfy(demo, "1", token, mobile, null,
				Harness.server().lastSms(mobile), "old", verify);
		String uid = new JSONObject(verify.get()).getString("uid");
		Answer send = new Answer(), bind = new Answer();
		// An e-mail is bound to the account first, so the e-mail recovery screen has an address to
		// match.
		GYSdkUtil.sendChangeEmailMsg(uid, "a@b.cn", send, null);
		String emailToken = new JSONObject(send.get()).getString("emailtoken");
		GYSdkUtil.bindEmail(uid, Harness.server().lastEmailCode("a@b.cn"), emailToken, bind, null);
		bind.get();
		SDKActivity sdk = Harness.sdk(demo, R.id.login);
		click(sdk, "忘记密码");
		click(sdk, "邮箱找回");
		type(sdk, "请输入要找回的用户名", mobile);
		type(sdk, "请输入绑定的邮箱", "a@b.cn");
		click(sdk, "发送邮件");
		waitText(sdk, "邮件已发送，请登录邮箱查看");
		// Phone recovery then sets the password "new", which the login below must accept; the
		// username is the mobile number itself.
		click(sdk, "手机找回");
		type(sdk, "请输入用户名", mobile);
		click(sdk, "获取验证码");
		waitToast("验证码已发送至");
		type(sdk, "请输入验证码", Harness.server().lastSms(mobile));
		click(sdk, "下一步");
		waitText(sdk, "确认修改");
		type(sdk, "请输入新密码", "new");
		click(sdk, "确认修改");
		waitText(sdk, "密码修改成功，请重新登录");
		type(sdk, "请输入密码", "new");
		click(sdk, "登录");
		assertEquals(mobile, user(1).getUsername());
	}

	@Test
	public void changeAccountAndPickSavedAccount() throws Exception {
		// Two accounts, "a1" and "b1", both with password "pw".
		String a = new JSONObject(answer("a1", null)).getString("uid");
		answer("b1", null);
		login(Harness.sdk(demo, R.id.login), "a1", "pw");
		assertEquals(a, user(1).getUid());
		SDKActivity sdk = Harness.sdk(demo, R.id.change);
		login(sdk, "b1", "pw");
		assertEquals("b1", user(2).getUsername());
		sdk = Harness.sdk(demo, R.id.change);
		// The change screen lists saved accounts by name, so clicking "a1" logs that account in
		// again.
		click(sdk, "a1");
		assertEquals(a, user(3).getUid());
	}

	@Test
	public void weChatLoginAndAutoLogin() {
		final SDKActivity sdk = Harness.sdk(demo, R.id.login);
		click(sdk, "微信登录");
		// WeChat counts as not installed after reset, so the button only shows a toast.
		assertEquals("请先安装最新版微信！", ShadowToast.getTextOfLatestToast());
		// The WeChat step is done directly: wxLogin with code "c1", and the parsed user passed to
		// loginsuccess, which reports usertype 7 to the game.
		GYSdkUtil.wxLogin("c1", sdk, new LoadListenerImpl() {
			public void onSuccess(Object r) { sdk.loginsuccess(UserInfo.parseJson(((HttpResponse) r).string())); }
		});
		UserInfo wx = user(1);
		assertEquals(7, wx.getUsertype());
		finished(sdk);
		// The next login auto-logs in the saved WeChat account with the same uid and type.
		Harness.sdk(demo, R.id.login);
		assertEquals(wx.getUid(), user(2).getUid());
		assertEquals(7, user(2).getUsertype());
	}

	// ---- helpers ----
	/** A GSM SMS-DELIVER PDU from 10086 with the text in UCS-2. */
	private static byte[] smsDeliverPdu(String text) throws Exception {
		// The text is encoded as UTF-16 big-endian. The header is copied unchanged except for its
		// last byte, which holds the text's byte length, and the text is appended after it.
		byte[] ud = text.getBytes("UTF-16BE");
		byte[] head = { 0, 0x04, 5, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0, 0x08,
				0x62, 0x21, 0x71, 0x21, 0, 0, 0, (byte) ud.length };
		byte[] pdu = Arrays.copyOf(head, head.length + ud.length);
		System.arraycopy(ud, 0, pdu, head.length, ud.length);
		return pdu;
	}

	static class Answer extends LoadListenerImpl {
		/**
		 * volatile so that a write from a callback thread is seen by the polling test thread.
		 */
		volatile String text;
		public void onSuccess(Object r) { text = ((HttpResponse) r).string(); }
		/**
		 * Any failure becomes the text "network", so get returns instead of running into the wait
		 * timeout.
		 */
		public void onFail(Object r) { text = "network"; }
		String get() {
			Harness.waitFor("server answer", new Callable<Boolean>() {
				public Boolean call() { return text != null; }
			});
			return text;
		}
	}

	/** Registers name/"pw" (name != null) or asks an SMS code for mobile; returns the answer. */
	private String answer(String name, String mobile) {
		Answer a = new Answer();
		if (name != null) {
			GYSdkUtil.userRegister(demo, name, "pw", null, null, a, null);
		} else {
			GYSdkUtil.SMSRegister(demo, "1", mobile, null, a);
		}
		// Blocks until the server answers; a failed call returns "network", which the callers'
		// JSON parsing then rejects.
		return a.get();
	}

	private void login(SDKActivity sdk, String name, String pwd) {
		type(sdk, "请输入用户名", name);
		type(sdk, "请输入密码", pwd);
		click(sdk, "登录");
	}

	/**
	 * 1-based: waits until at least n callbacks have arrived, then returns the nth.
	 */
	private Object game(final int n) {
		Harness.waitFor("game callback " + n, new Callable<Boolean>() {
			public Boolean call() { return game.size() >= n; }
		});
		return game.get(n - 1);
	}

	/**
	 * Throws ClassCastException when the nth callback was a failure message.
	 */
	private UserInfo user(int n) { return (UserInfo) game(n); }

	private static void waitText(final SDKActivity sdk, final String text) {
		Harness.waitFor("text " + text, new Callable<Boolean>() {
			// The text must both exist and be shown, so hidden views left from an earlier step do
			// not count.
			public Boolean call() { return byText(screen(sdk), text) != null && byText(screen(sdk), text).isShown(); }
		});
	}

	private static void finished(final SDKActivity sdk) {
		Harness.waitFor("SDK screen closes", new Callable<Boolean>() {
			public Boolean call() { return sdk.isFinishing(); }
		});
	}

	private static ViewGroup screen(SDKActivity sdk) {
		return (ViewGroup) sdk.findViewById(android.R.id.content);
	}

	/**
	 * setText fills the field directly; a missing hint fails the test with the hint as the
	 * message.
	 */
	private static void type(SDKActivity sdk, String hint, String text) {
		EditText e = byHint(screen(sdk), hint);
		assertNotNull(hint, e);
		e.setText(text);
	}
}
