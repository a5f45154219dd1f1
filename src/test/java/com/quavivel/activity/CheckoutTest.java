/*
 * Robolectric tests for paying and topping up the balance, run with the Browser shadow so pages
 * loaded into a WebView can be read and run. checkout goes from the cart tab's checkout button to
 * a built ConfirmPayActivity. pay goes from its pay button to a built YunPayActivity. Tests chain
 * them after Screens.logIn and Screens.addToCart. Results are checked on the screens and again on
 * the server, comparing balances before and after and reading purchase and recharge records.
 */
package com.quavivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.quavivel.Browser;
import com.quavivel.Screens;
import com.quavivel.web.entity.SpUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class CheckoutTest {

	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	/**
	 * BigDecimal.equals also compares scale, so "12.00" and "12" would differ. Subtracting keeps
	 * the larger scale, so the comparisons below stay in the server's form.
	 */
	private static BigDecimal balance(String uid) throws Exception {
		return new BigDecimal(new JSONObject(Screens.server("getBaseInfo", "uid", uid)).getString("money"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** From the cart tab's checkout to the confirmation screen. */
	private static ActivityController<ConfirmPayActivity> checkout() {
		QuavivelActivity main = Screens.cartTab().get();
		main.findViewById(R.id.jiesuan).performClick();
		// the counts already bought are asked first
		assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		// Reading the intent consumes the one peeked above. The confirmation is built from it, so
		// it gets the same extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ConfirmPayActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ConfirmPayActivity.class, next).setup();
	}

	/** Pays on the confirmation screen: the pay page opens in its WebView; the page it reached is returned. */
	private static YunPayActivity pay(ConfirmPayActivity confirm) {
		confirm.findViewById(R.id.bt_pay).performClick();
		// The intent is read right after the click with no wait, so the pay screen must start at
		// once.
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(YunPayActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(YunPayActivity.class, next).setup().get();
	}

	@Test
	public void checkingOutLoggedOutAsksToLogIn() throws Exception {
		Screens.addToCart("小米平板 7.9英寸", 1);
		QuavivelActivity main = Screens.cartTab().get();
		main.findViewById(R.id.jiesuan).performClick();
		assertEquals("请登录", Screens.lastToast());
		// The stored index becomes 5, the value other tests save before building QuavivelActivity
		// to reach the balance tab. The started screen is QuavivelActivity again.
		assertEquals(5, SpUtils.getData(main, "index", 1));
		assertEquals(QuavivelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLoggedInMemberPaysGoodsFromTwoDetailsFromHisBalance() throws Exception {
		Screens.logIn("13800000001");
		BigDecimal before = balance("1");
		// Two of one goods and one of the other give two list rows and a total of 12.00. That is
		// the amount later taken from the balance.
		Screens.addToCart("电动牙刷", 2);
		Screens.addToCart("电饭煲 4升", 1);
		ActivityController<ConfirmPayActivity> controller = checkout();
		final View root = controller.get().getWindow().getDecorView();
		assertEquals(2, ((ListView) root.findViewById(R.id.goods_list)).getAdapter().getCount());
		assertEquals("12.00", text(root, R.id.price));
		// The balance line fills in after a server call, so it is waited for. It must match the
		// plain string of the same BigDecimal.
		assertTrue(Screens.waitFor(() -> text(root, R.id.tv_ye).equals("￥" + before.toPlainString())));

		YunPayActivity payPage = pay(controller.get());
		WebView web = payPage.findViewById(R.id.webView);
		// Browser.postedUrl reads the address the WebView was posted to.
		assertEquals("https://www.shop.example/goufantian/index.php/myapp/index/yun_pay", Browser.postedUrl(web));
		// Running the page must mention the balance and raise a success alert. Its positive button
		// then finishes the pay page.
		assertTrue(Browser.run(web).contains("余额"));
		AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付成功！", shadowOf(paid).getMessage().toString());
		paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle(50);
		assertTrue(payPage.isFinishing());

		// back on the confirmation: the paid goods leave the cart
		controller.pause().resume();
		assertEquals(0, Screens.cart().size());
		assertTrue(controller.get().isFinishing());
		assertEquals(before.subtract(new BigDecimal("12")), balance("1"));
		// Records come newest first, so the item added last is row 0. The toothbrush row holds two
		// codes, one per unit bought.
		JSONArray records = new JSONArray(Screens.server("getAllGoRecords1", "uid", "1", "p", "1", "num", "20"));
		assertEquals("电饭煲 4升", records.getJSONObject(0).getString("shopname"));
		assertEquals("电动牙刷", records.getJSONObject(1).getString("shopname"));
		assertEquals(2, records.getJSONObject(1).getString("goucode").split(",").length);
	}

	@Test
	public void tooLittleBalanceDoesNotPay() throws Exception {
		Screens.logIn("wangwu@mail.example");
		BigDecimal before = balance("3");
		// Six laptops cost more than this member's balance, so the page reports the shortfall.
		Screens.addToCart("联想笔记本电脑 14英寸", 6);
		YunPayActivity payPage = pay(checkout().get());
		assertTrue(Browser.run((WebView) payPage.findViewById(R.id.webView)).contains("余额不足"));
		// No alert, no isChenggong flag, and balance and cart unchanged: a failed payment leaves
		// every side as it was.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(false, SpUtils.getData(payPage, "isChenggong", false));
		assertEquals(before, balance("3"));
		assertEquals(1, Screens.cart().size());
	}

	@Test
	public void aRechargeGoesToThePaymentProviderAndTheBalanceStays() throws Exception {
		Screens.logIn("13800000002");
		BigDecimal before = balance("2");
		// The recharge records are kept as raw text, so the end can check that nothing was added.
		String recharges = Screens.server("getAddMoneyRecords", "uid", "2", "p", "1");
		SpUtils.saveData(RuntimeEnvironment.getApplication(), "index", 5);
		final QuavivelActivity main = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		// yue_text exists only once the balance tab is inflated, hence the null check before
		// reading it.
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.yue_text) != null && text(main.getWindow().getDecorView(), R.id.yue_text).length() > 0));
		main.findViewById(R.id.chongzhi).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The recharge screen gets the balance as cyue, in the same plain form as the server's
		// money.
		assertEquals(before.toPlainString(), next.getStringExtra("cyue"));

		ChongzhiActivity recharge = Robolectric.buildActivity(ChongzhiActivity.class, next).setup().get();
		assertEquals("￥" + before.toPlainString(), text(recharge.getWindow().getDecorView(), R.id.yue_text));
		// yi_bai picks 100. The pay intent carries uid and money as ints.
		recharge.findViewById(R.id.yi_bai).performClick();
		recharge.findViewById(R.id.confirm_chongzhi).performClick();
		Intent pay = shadowOf(recharge).getNextStartedActivity();
		assertEquals(2, pay.getIntExtra("uid", 0));
		assertEquals(100, pay.getIntExtra("money", 0));

		YunChongZhiActivity page = Robolectric.buildActivity(YunChongZhiActivity.class, pay).setup().get();
		// The page ends unpaid, so there is no alert and no isChongzhi flag, and neither the
		// balance nor the recharge records change.
		assertTrue(Browser.run((WebView) page.findViewById(R.id.webView)).contains("未完成支付"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(false, SpUtils.getData(page, "isChongzhi", false));
		assertEquals(before, balance("2"));
		assertEquals(recharges, Screens.server("getAddMoneyRecords", "uid", "2", "p", "1"));
	}

	@Test
	public void theLedgerAndCommissionScreensOpenTheRecharge() {
		// Both screens take the balance as the yue extra. Each one's chongzhi_bt must start
		// ChongzhiActivity.
		for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(ZhangHuMXActivity.class, YongJinGLActivity.class)) {
			android.app.Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("yue", "8.00")).setup().get();
			activity.findViewById(R.id.chongzhi_bt).performClick();
			assertEquals(ChongzhiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
