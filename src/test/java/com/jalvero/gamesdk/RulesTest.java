/*
 * Checks the SDK's parsers and its local order storage against fixed answers shaped like the
 * server's and like Alipay's result string, with no screens involved. Each test builds its input
 * inline. The Dao test writes to the app's database, and tearDown clears that through
 * Harness.reset.
 */
package com.jalvero.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalvero.gamesdk.alipay.PayResult;
import com.jalvero.gamesdk.bean.ConfigBean;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.bean.TransactionInfo;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.dao.IndentDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Parsing and storage rules of the core code, on answers shaped like the stand-in's. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		Harness.reset();
	}

	@Test
	public void userInfoParsesSuccessFailureAndGarbage() {
		UserInfo ok = UserInfo.parseJson("{\"status\":\"success\",\"uid\":\"1001\",\"username\":\"u\","
				+ "\"usertoken\":\"tok\",\"usertype\":2,\"loginauth\":\"la\"}");
		assertEquals("1001|u|tok|2|la", ok.getUid() + "|" + ok.getUsername() + "|" + ok.getUsertoken() + "|"
				+ ok.getUsertype() + "|" + ok.getLoginauth());
		// On failure the message is read from the key "0"; errorno is not asserted.
		UserInfo fail = UserInfo.parseJson("{\"status\":\"fail\",\"0\":\"密码错误\",\"errorno\":4000003}");
		assertEquals("fail 密码错误", fail.getStatus() + " " + fail.getMsg());
		// Neither non-JSON text nor JSON lacking status yields an object; both give null.
		assertNull(UserInfo.parseJson("<html>502</html>"));
		assertNull(UserInfo.parseJson("{\"uid\":\"1\"}"));
	}

	@Test
	public void payResultSplitsAlipayAnswer() {
		// Each field is the text between the braces after its key, so empty braces give an empty
		// memo and the result keeps its inner quotes and ampersand.
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"S1\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("", paid.getMemo());
		assertEquals("out_trade_no=\"S1\"&success=\"true\"", paid.getResult());
	}

	@Test
	public void transactionAndConfigParseServerAnswers() {
		TransactionInfo orders = TransactionInfo.parseJson("{\"status\":\"success\",\"list\":[{\"uid\":\"7\","
				+ "\"sn\":\"S7\",\"gold\":\"150\",\"create_time\":\"1700000000\"}]}");
		IndentInfo first = orders.getData().get(0);
		// gold 150 reads as money 1.5 (divided by 100), and create_time 1700000000 in seconds
		// becomes 1700000000000 in milliseconds.
		assertEquals("1.5 1700000000000", first.getMoney() + " " + first.getTransactionDate());
		TransactionInfo failed = TransactionInfo.parseJson("{\"status\":\"fail\",\"0\":\"未知接口\",\"errorno\":404}");
		assertEquals("未知接口", failed.getMsg());
		// A failed answer gives an empty list here rather than null, so getData can be read
		// without a check.
		assertEquals(0, failed.getData().size());

		ConfigBean config = ConfigBean.parseJson("{\"status\":\"success\",\"ali_pay\":1,\"weixin_pay\":0,"
				+ "\"weixin_login\":1,\"sdk_status\":1,\"email_find_password\":\"1\",\"mobile_find_password\":\"1\","
				+ "\"contact_customer_servicer\":\"800000000\",\"time\":1700000000,\"ball\":1,\"welfare\":\"1\","
				+ "\"game_id\":3,\"slug\":\"demo\",\"anti_addiction\":\"0\"}");
		// weixin_pay 0 gives wxStatus 0 and welfare "1" gives 1; the answer holds no welfare type
		// id and no 2.0.0, so those two values come from the bean itself, not from this JSON.
		assertEquals("0 1 0 2.0.0 demo", config.getWxStatus() + " " + config.getWelfare() + " "
				+ config.getWelfare_type_id() + " " + config.getSdkVersion() + " " + config.getSlug());
	}

	/**
	 * Every row gets uid u9, so queries for u9 see all stored rows and queries for another uid see
	 * none.
	 */
	private static IndentInfo order(String sn, int status) {
		IndentInfo info = new IndentInfo();
		info.setIndentNum(sn);
		info.setStatus(status);
		info.setUid("u9");
		return info;
	}

	@Test
	public void indentDaoKeepsOrderOnceAndFiltersByStatus() {
		IndentDao dao = new IndentDao(app);
		// Three adds for two numbers: the second A1 adds no row, so u9 has two rows. The status-0
		// query finds only A1, and A2 at -1 is left out.
		dao.addIndent(order("A1", 0));
		dao.addIndent(order("A1", 1));
		dao.addIndent(order("A2", -1));
		assertEquals(2, dao.queryAll2("u9", Constants.SELECT_ALL).size());
		List<IndentInfo> paid = dao.queryAll("u9", 0);
		assertEquals(1, paid.size());
		assertEquals("A1", paid.get(0).getIndentNum());
		assertEquals(0, dao.queryAll("other", Constants.SELECT_ALL).size());
	}
}
