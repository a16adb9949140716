/*
 * Walks the SDK's remaining screens on the demo game: personal centers with recharge records and
 * the service page, the gift center, the float ball, the quit dialog and TipsView. It also holds
 * the static helpers that PayTest imports. login registers a new account through post and makes it
 * the SDK user, and payBy opens the pay screen and presses pay. content, first, waitText and
 * waitToast find views and wait for text. Tests that change user_center_default rely on tearDown
 * to restore "3.0.0" before Harness.reset.
 */
package com.jalvero.gamesdk;

import static com.jalvero.gamesdk.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Rect;
import android.net.Uri;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.bean.*;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.db.IndentSqliteOpenHelper;
import com.jalvero.gamesdk.http.HttpSender;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.SpUtil;
import com.jalvero.gamesdk.view.MessageView;
import com.jalvero.gamesdk.view.PayView;
import com.jalvero.gamesdk.view.personalcentertwo.CenterView2000;
import com.jalvero.gamesdk.view.personcenter.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

/** Centers, gifts, float ball, quit dialog, TipsView; helpers for PayTest. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@After
	public void tearDown() {
		// Puts back the center version that centersRecordsAndServiceCenters switches to 2.0.0, so
		// later tests get CenterView again.
		server().setConfig("user_center_default", "3.0.0");
		reset();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new account at the stand-in, made the logged-in user. */
	static UserInfo login() {
		// The name carries System.nanoTime, so repeated calls register new accounts instead of
		// reusing a name the server already has.
		GYSdk.setUserInfo(UserInfo.parseJson(post("user/register", "username", "u" + System.nanoTime(), "password", "1")));
		return GYSdk.getUserInfo();
	}

	/**
	 * Puts kv into the form in key, value pairs, keeping their order; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key. Only onSuccess fills out, so a failed
	 * request leaves the wait's condition false instead of returning null.
	 */
	static String post(String path, String... kv) {
		final String[] out = new String[1];
		LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		HttpSender.instance().post("http://api.gamesdk.example/" + path, null, m, new LoadListenerImpl() {
			public void onSuccess(Object r) {
				out[0] = ((HttpResponse) r).string();
			}
		});
		waitFor(path, new Callable<Boolean>() {
			public Boolean call() {
				return out[0] != null;
			}
		});
		return out[0];
	}

	static View content(Activity a) {
		// The screen an activity shows is the first child under android.R.id.content; SDK screens
		// swap that child, which the tests compare with assertSame.
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void waitText(final Activity a, final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return byText(a.getWindow().getDecorView(), text) != null;
			}
		});
	}

	static void waitToast(final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// String.valueOf turns a missing toast into "null", so the check stays false
				// instead of throwing; startsWith accepts extra text after the expected prefix.
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text);
			}
		});
	}

	static <T extends View> T first(View root, Class<T> cls) {
		// Searches depth-first, parent before children: root itself wins if it matches, otherwise
		// each child subtree in order, stopping at the first hit.
		T found = cls.isInstance(root) ? cls.cast(root) : null;
		for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found = first(((ViewGroup) root).getChildAt(i), cls);
		}
		return found;
	}

	/** Opens the pay screen for the logged-in user and presses pay with the given way. */
	static SDKActivity payBy(String way, float money) {
		// Needs a logged-in user, because the uid is read from GYSdk.getUserInfo; PayTest passes
		// 0.01f and this test 6f.
		GYSdk.pay(app(), money, "水晶", GYSdk.getUserInfo().getUid(), "x");
		final SDKActivity sdk = launchNext(SDKActivity.class);
		waitFor("pay view", new Callable<Boolean>() {
			public Boolean call() {
				return content(sdk) instanceof PayView;
			}
		});
		// The payment way is picked by its label text before pay is pressed.
		byText(content(sdk), way).performClick();
		((PayView) content(sdk)).payButton.performClick();
		return sdk;
	}

	/** Opens the records, copies the first order number, comes back; gives the order numbers. */
	private static String records(SDKActivity sdk) {
		byText(content(sdk), "充值记录").performClick();
		final ListView list = first(content(sdk), ListView.class);
		waitFor("records", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for exactly two rows, so a list of three never meets the condition rather
				// than failing a count.
				return list.getAdapter().getCount() == 2;
			}
		});
		// Builds the view of row 0 to press its copy button, which puts that order number on the
		// clipboard.
		byText(list.getAdapter().getView(0, null, list), "复制").performClick();
		sdk.onBackPressed();
		return ((IndentInfo) list.getAdapter().getItem(0)).getIndentNum() + ","
				+ ((IndentInfo) list.getAdapter().getItem(1)).getIndentNum();
	}

	@Test
	public void centersRecordsAndServiceCenters() {
		MainActivity demo = demo();
		UserInfo u = login();
		// An order created at the server but never paid; the records hold only two rows, so it
		// must not be listed.
		post("trade/order/create", "uid", u.getUid(), "money", "600", "paytype", "alipay"); // never paid
		PayTask.answerStatus = "9000";
		waitText(payBy("支付宝", 6f), "支付成功");
		String sn = IndentConstants.indentNum;
		// Empties the local table so that the paid order can come only from the server's list;
		// LOCAL1 is then added locally, and records must show the server order first and LOCAL1
		// second.
		IndentSqliteOpenHelper.getInstance(app()).getWritableDatabase().delete(IndentSqliteOpenHelper.TABLE_INDENT, null, null); // server's list only
		IndentInfo kept = new IndentInfo();
		kept.setUid(u.getUid());
		kept.setIndentNum("LOCAL1");
		new IndentDao(app()).addIndent(kept);
		SDKActivity sdk = sdk(demo, R.id.center);
		CenterView center = (CenterView) content(sdk);
		String nums = records(sdk);
		assertEquals(sn + ",LOCAL1", nums);
		ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the first number, so nums starts with it.
		assertTrue(nums.startsWith(cm.getPrimaryClip().getItemAt(0).getText().toString()));
		assertSame(center, content(sdk));
		byText(center, "客服中心").performClick();
		assertTrue(content(sdk) instanceof ServiceCenter);
		String page = shadowOf(first(content(sdk), WebView.class)).getLastLoadedUrl();
		// The service page URL carries the uid and the Uri-encoded token before any other
		// parameters.
		assertTrue(page, page.startsWith("https://ptlogin.example/wap/logintoken?uid=" + u.getUid() + "&token=" + Uri.encode(u.getUsertoken()) + "&"));
		// The first ImageView on the service screen leads back to the same center instance.
		first(content(sdk), ImageView.class).performClick();
		assertSame(center, content(sdk));
		server().setDown(true);
		// With the server down, the records must still list the same two numbers.
		assertEquals(nums, records(sdk)); // kept orders
		server().setDown(false);

		// Version 2.0.0 gives CenterView2000, whose service center replaces it; back then brings
		// the same instance back.
		server().setConfig("user_center_default", "2.0.0");
		sdk = sdk(demo, R.id.center);
		CenterView2000 center2 = (CenterView2000) content(sdk);
		byText(center2, "客服中心").performClick();
		assertFalse(content(sdk) instanceof CenterView2000);
		sdk.onBackPressed();
		assertSame(center2, content(sdk));
	}

	@Test
	public void giftsListReceiveOnceAndBanner() {
		MainActivity demo = demo();
		login();
		SDKActivity sdk = sdk(demo, R.id.gifts);
		waitText(sdk, "【demo】福利中心新礼包上线，快来领取！");
		waitText(sdk, "新手礼包");
		byText(content(sdk), "领取").performClick();
		waitFor("code", new Callable<Boolean>() {
			public Boolean call() {
				// The ProgressDialog shown while receiving is followed by the dialog with the
				// code; waiting past it avoids reading the spinner's message.
				return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		String code = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Expects "礼包码：" followed by one or more word characters.
		assertTrue(code, code.matches("礼包码：\\w+"));
		// The same code text must then appear on the screen as well.
		waitText(sdk, code); // 我的礼包
		byText(content(sdk), "领取").performClick();
		// A second receive of the same gift gives a toast, not another code.
		waitToast("您已领取过该礼包");
	}

	private static View ball() {
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService("window"))).getViews()) {
			// Uses an exact class match: the ball is the window-manager view whose class is plain
			// LinearLayout, and subclasses do not count.
			if (v.getClass() == LinearLayout.class) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void floatBallAfterAutoLogin() {
		MainActivity demo = demo();
		UserInfo u = login();
		SpUtil sp = SpUtil.getInstance(app());
		sp.setUsername(u.getUsername());
		sp.setUid(u.getUid());
		// The saved name, uid and token make the login screen log in by itself and finish.
		sp.setToken(u.getUsertoken());
		final SDKActivity sdk = sdk(demo, R.id.login);
		waitFor("auto login", new Callable<Boolean>() {
			public Boolean call() {
				return sdk.isFinishing();
			}
		});
		assertNull(ball());
		// The ball is added only once the SDK activity is destroyed, not while it is finishing.
		sdk.onDestroy();
		View ball = ball();
		assertTrue(ball.isShown());
		((ViewGroup) ball).getChildAt(0).performClick();
		byText(ball, "个人中心").performClick();
		// The personal-center item starts an activity with functioncode 2002 and hides the ball.
		// showFloatBall shows the same view again, and dismissFloatBall removes it from the window
		// manager.
		assertEquals(2002, shadowOf(demo.getApplication()).getNextStartedActivity().getIntExtra("functioncode", 0));
		assertFalse(ball.isShown());
		GYSdk.showFloatBall();
		assertTrue(ball.isShown());
		GYSdk.dismissFloatBall();
		assertNull(ball());
	}

	@Test
	public void quitDialog() {
		MainActivity demo = demo();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back on the game shows a MessageView, and cancel hides it.
		demo.dispatchKeyEvent(back);
		MessageView quit = first(demo.getWindow().getDecorView(), MessageView.class);
		byText(quit, "取消").performClick();
		assertFalse(quit.isShown());
		demo.dispatchKeyEvent(back);
		ViewGroup root = (ViewGroup) demo.findViewById(android.R.id.content);
		// The second back adds a new view as the last child of the content, so the dialog is
		// looked up there instead of reusing quit.
		View again = root.getChildAt(root.getChildCount() - 1);
		assertNotNull(byText(again, "您确定要退出游戏吗？"));
		byText(again, "确定").performClick();
		assertTrue(demo.isFinishing());
	}

	@Test
	public void tipsViewHidesOnTouchOutside() {
		MainActivity demo = demo();
		TipsView tips = new TipsView(demo);
		TextView text = new TextView(demo);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(200, 100);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tips.addContent(text, lp);
		demo.setContentView(tips);
		tips.show(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(text.isShown());
		Rect r = new Rect();
		text.getGlobalVisibleRect(r);
		// Action 1 is ACTION_UP, here at the center of the text, which is inside the content, so
		// tips stays shown.
		tips.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, r.centerX(), r.centerY(), 0));
		assertTrue(tips.isShowing());
		// A point five pixels above and left of the text's box is outside the content, and
		// touching there hides tips.
		tips.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, r.left - 5, r.top - 5, 0));
		assertFalse(tips.isShown());
	}
}
