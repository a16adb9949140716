/*
 * Drives the SDK's pay screen from the demo game and checks which codes the game's pay callback
 * receives for Alipay and WeChat outcomes. setUp registers a receiver whose callback appends each
 * finished code, or 99 on an exception, to codes. pay logs in a fresh account and presses pay, and
 * heard waits for the codes and then compares the whole list, so a repeated report shows up as an
 * extra entry. tearDown calls Harness.reset to clear shared state between tests.
 */
package com.jalvero.gamesdk;

import static com.jalvero.gamesdk.Harness.*;
import static com.jalvero.gamesdk.ScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.constants.*;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.view.PayView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;
import java.util.concurrent.Callable;

/** The pay screen; the game hears each outcome once. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Written by the receiver's callback and read by heard; a test clears it when it wants to
	 * count only later codes.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private MainActivity demo;
	private SDKActivity sdk;
	private String uid;

	@Before
	public void setUp() {
		demo = Harness.demo();
		new GYSdkReceiver(app(), null, new JalveRoPayCallBack() {
			public void onFinished(int code) {
				codes.add(code);
			}

			public void onException(Exception e) {
				codes.add(99);
			}
		});
	}

	@After
	public void tearDown() {
		Harness.reset();
	}

	private PayView pay(String way) {
		uid = login().getUid();
		sdk = payBy(way, 0.01f);
		return (PayView) content(sdk);
	}

	/**
	 * Waits only until as many codes as expected have arrived, then compares the full list, so a
	 * second heard(-1) fails if a later action added another code.
	 */
	private void heard(final Integer... expected) {
		waitFor("game hears " + codes, new Callable<Boolean>() {
			public Boolean call() {
				return codes.size() >= expected.length;
			}
		});
		assertEquals(Arrays.asList(expected), codes);
	}

	@Test
	public void alipayUnpaidKeptThenBackHeardOnce() {
		PayView pay = pay("支付宝");
		// An unpaid Alipay answer reports -1, yet the pay button stays usable and the order stays
		// stored locally with status -1.
		heard(-1);
		assertTrue(pay.payButton.isClickable());
		IndentInfo kept = new IndentDao(demo).queryAll2(uid, Constants.SELECT_ALL).get(0);
		assertEquals(IndentConstants.indentNum, kept.getIndentNum());
		assertEquals(-1, kept.getStatus());
		sdk.onBackPressed();
		assertNotNull(byText(pay, "支付尚未完成，您确定放弃此次支付吗？"));
		byText(pay, "确定").performClick();
		assertTrue(sdk.isFinishing());
		// Checked again after quitting: the list must still be exactly one -1, so giving up does
		// not report the outcome a second time.
		heard(-1);
	}

	@Test
	public void alipayPaid() {
		// Set before paying so the Alipay answer in this test carries 9000, which the game hears
		// as 0.
		PayTask.answerStatus = "9000";
		pay("支付宝");
		heard(0);
		waitText(sdk, "支付成功");
		assertTrue(server().overTls().containsAll(Arrays.asList("trade/order/create", "trade/notify/rsasign", "trade/notify/alipay")));
	}

	@Test
	public void wechatNotInstalledThenInstalled() {
		PayView pay = pay("微信支付");
		waitToast("请先安装最新版微信！");
		// Without WeChat the game hears 1, but the screen stays open so pay can be pressed again
		// once WeChat is installed.
		heard(1);
		WXAPIFactory.installed = true;
		pay.payButton.performClick();
		waitFor("sendReq", new Callable<Boolean>() {
			public Boolean call() {
				return WXAPIFactory.lastReq != null;
			}
		});
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		assertEquals("Sign=WXPay", req.packageValue);
		assertFalse(req.prepayId.isEmpty() || req.sign.isEmpty());
		// While the WeChat request is out, the button stays disabled.
		assertFalse(pay.payButton.isClickable());
	}

	@Test
	public void payBeforeLoginOpensNothing() {
		demo.findViewById(R.id.pay).performClick();
		waitToast("请先登录！");
		assertNull(shadowOf(demo.getApplication()).getNextStartedActivity());
	}

	@Test
	public void payResultExtra() {
		// An intent without pay_result must raise no dialog at all.
		demo.onActivityResult(1, 0, new Intent()); // no pay_result: nothing to tell
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		demo.onActivityResult(1, -1, new Intent().putExtra("pay_result", "success"));
		assertEquals("支付成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		PayView pay = pay("支付宝");
		heard(-1);
		// Cleared so that heard(0) counts only the code that follows the pay_result intent.
		codes.clear();
		// A result without pay_result must add nothing; only the following success result,
		// confirmed, gives the single 0.
		sdk.onActivityResult(1, 0, new Intent());
		sdk.onActivityResult(1, -1, new Intent().putExtra("pay_result", "success"));
		byText(pay, "确定").performClick();
		heard(0);
	}
}
