/*
 * Posts yun_pay form bodies over a plain HttpURLConnection. The tests then read period, balance
 * and announcement state back through Screens.server, so each assertion checks a server-side
 * effect and not a screen. Screens.period looks up a period's id by goods title and state ("open"
 * or "drawn"). An accepted payment answers with a 302 redirect. A refused one answers with 200.
 */
package com.quavivel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quavivel.Screens;

/** The rules of the stand-in's yun_pay page, posted as the pay screen's WebView posts it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

	private static final String KEY = "79356447259db6e04bd6fda39b04f821";

	/**
	 * Redirects are not followed, so the 302 of an accepted payment stays visible. cartlist is
	 * JSON mapping period id to share count, for example {"12":3}. The body is written without URL
	 * encoding.
	 */
	private static HttpURLConnection pay(String uid, String cartlist, String key) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://www.shop.example/goufantian/index.php/myapp/index/yun_pay").openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		conn.getOutputStream().write(("uid=" + uid + "&cartlist=" + cartlist + "&AndroidMiYao=" + key).getBytes(StandardCharsets.UTF_8));
		return conn;
	}

	private static JSONObject detail(int id) throws Exception {
		return new JSONObject(Screens.server("getDetail", "id", id + ""));
	}

	@Test
	public void aSoldOutPeriodIsDrawnAndTheNextOneOpens() throws Exception {
		int id = Screens.period("行车记录仪 高清", "open");
		JSONObject open = detail(id);
		int left = open.getInt("shenyurenshu");
		String money = new JSONObject(Screens.server("getBaseInfo", "uid", "5")).getString("money");
		// Buying every remaining share of the open period sells it out.
		assertEquals(302, pay("5", "{\"" + id + "\":" + left + "}", KEY).getResponseCode());

		JSONObject soldOut = detail(id);
		assertEquals(0, soldOut.getInt("shenyurenshu"));
		assertEquals("false", soldOut.getString("q_user1"));
		assertTrue(soldOut.getString("kj_time1").length() > 0);
		// The balance must fall by left × 10 within 0.001. Buying 7 shares, for example, takes 70
		// off.
		assertEquals(Double.parseDouble(money) - left * 10, Double.parseDouble(new JSONObject(Screens.server("getBaseInfo", "uid", "5")).getString("money")), 0.001);
		JSONObject next = detail(Screens.period("行车记录仪 高清", "open"));
		assertEquals(open.getInt("qishu") + 1, next.getInt("qishu"));
		// while the sold-out period waits for its draw, the next one names the latest drawn period's winner
		assertEquals(detail(Screens.period("行车记录仪 高清", "drawn")).getString("q_user_code"), next.getString("last_huode"));

		// Gives the server time to draw the sold-out period.
		Thread.sleep(3500);
		JSONObject drawn = detail(id);
		assertEquals("钱七", new JSONObject(drawn.getString("q_user1")).getString("username"));
		int code = Integer.parseInt(drawn.getString("q_user_code"));
		// The winning code lies in 10000001 to 10000001 + left − 1. With left = 7, that is
		// 10000001 to 10000007.
		assertTrue(code >= 10000001 && code < 10000001 + left);
		assertEquals("钱七", detail(next.getInt("id")).getString("last_name"));
		JSONArray announced = new JSONArray(Screens.server("getLottery4", "p", "1", "num", "100"));
		boolean listed = false;
		for (int i = 0; i < announced.length(); i++) {
			// The drawn period must appear in the first 100 announced entries with the same
			// winning code.
			listed |= announced.getJSONObject(i).getInt("id") == id && announced.getJSONObject(i).getString("q_user_code").equals(code + "");
		}
		assertTrue(listed);
	}

	@Test
	public void aPaymentIsRefusedWithoutTheAppsKeyOrAMember() throws Exception {
		int id = Screens.period("保温杯 500毫升", "open");
		int before = detail(id).getInt("canyurenshu");
		// A wrong key gets 200 with an error text in the body. An unknown uid "999" also gets 200.
		HttpURLConnection unsigned = pay("1", "{\"" + id + "\":1}", "0");
		assertEquals(200, unsigned.getResponseCode());
		assertTrue(new String(unsigned.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("签名错误"));
		assertEquals(200, pay("999", "{\"" + id + "\":1}", KEY).getResponseCode());
		// Neither refused payment may add a participant.
		assertEquals(before, detail(id).getInt("canyurenshu"));
	}
}
