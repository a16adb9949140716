package com.jalvero.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.SpUtil;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo starts, its six buttons are found by the R.java ids and GYSdk.init has run.
 * Time sync: SDKActivity re-reads the server time when its 280 s timeout task times out.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

	@After
	public void tearDown() {
		Harness.reset();
	}

	@Test
	public void demoStartsAndInitialisesTheSdk() {
		MainActivity demo = Harness.demo();
		int[] ids = {R.id.login, R.id.change, R.id.pay, R.id.center, R.id.gifts, R.id.bt_floatball};
		String[] words = {"登录", "切换账号", "支付", "个人中心", "礼包", "悬浮球"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(words[i], ((Button) demo.findViewById(ids[i])).getText().toString());
		}
		assertEquals("YOUR_APP_ID", Constants.APP_KEY);
		assertEquals("游戏SDK示例", Constants.GAME_NAME);
		assertTrue(Constants.DEVICEID.length() > 0);
		assertEquals(-1, SpUtil.getInstance(demo).getUserType());
	}

	@Test
	public void timeoutTaskResyncsTheServerTime() throws InterruptedException {
		SDKActivity sdk = Harness.sdk(Harness.demo(), R.id.login);
		Constants.TIME = 0;
		ShadowLooper.idleMainLooper(280, TimeUnit.SECONDS);
		Harness.waitFor("hook/gettime is read again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Constants.TIME > 1000000000L;
			}
		});
		sdk.onDestroy(); // the clock task ends with the screen
		Thread.sleep(2000);
		long stopped = Constants.TIME;
		Thread.sleep(1500);
		assertEquals(stopped, Constants.TIME);
	}
}
