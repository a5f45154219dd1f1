/*
 * Robolectric tests for the My tab of QuavivelActivity and the member screens reached from it,
 * each starting logged in as the member with mobile 13800000001. myTab stores tab index 5 and
 * builds the main screen. open taps a row and builds the started activity from its intent. rows
 * waits until a pull-to-refresh list holds a server page plus its header and footer, and row maps
 * page positions to adapter positions. Tabs inside a screen are reached by clicking their header
 * and reading the fragment field by reflection.
 */
package com.quavivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.Screens;
import com.quavivel.ServerLog;
import com.quavivel.service.RegisterWS;
import com.quavivel.web.entity.StataCodeEntity;
import com.quavivel.web.entity.SpUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {

	@Before
	public void logIn() {
		Screens.framesFollowTheClock();
		Screens.logIn("13800000001");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The pull-to-refresh list under the view with this id, once it holds the stand-in's page (its rows sit between a header and a footer). */
	private static ListView rows(View root, int id, JSONArray page) {
		// Waits for page length plus 2 adapter items, so an empty page waits for a count of 2.
		final ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == page.length() + 2));
		return list;
	}

	/** What a finger's pull up does when it lets go: the list shows it refreshes and tells its listener. */
	private static void pullUp(PullToRefreshListView view) {
		// setRefreshing(false) marks the view refreshing without the scroll animation. The
		// listener lives only in the private mOnRefreshListener field, so it is read by reflection
		// and called directly, running the screen's next-page load.
		view.setRefreshing(false);
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(view, "mOnRefreshListener").onRefresh(view);
	}

	private static View row(ListView list, int i) {
		// i counts page rows; adding 1 skips the header, so row 0 is adapter position 1.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private QuavivelActivity myTab() {
		// Index 5 in SpUtils picks the tab the main screen opens on. A shown user name means the
		// profile has loaded.
		SpUtils.saveData(RuntimeEnvironment.getApplication(), "index", 5);
		final QuavivelActivity main = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> text(main.getWindow().getDecorView(), R.id.user_name).length() > 0));
		return main;
	}

	/** Taps a row of the My tab and opens the screen it starts. */
	@SuppressWarnings("unchecked")
	private static Activity open(QuavivelActivity main, int row) throws Exception {
		main.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The class comes from the intent's component name, so the started screen is built with
		// its own intent and extras.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
	}

	@Test
	public void theMyTabShowsTheMembersProfile() throws Exception {
		// The server is out of reach for the first build only. finally restores it even if the
		// wait fails, so later steps reach it.
		Screens.serverOutOfReach(true);
		try {
			SpUtils.saveData(RuntimeEnvironment.getApplication(), "index", 5);
			Robolectric.buildActivity(QuavivelActivity.class).setup();
			assertTrue(Screens.waitFor(() -> "网络连接异常".equals(Screens.lastToast())));
		} finally {
			Screens.serverOutOfReach(false);
		}
		JSONObject me = new JSONObject(Screens.server("getBaseInfo", "uid", "1"));
		View root = myTab().getWindow().getDecorView();
		assertEquals("张三", text(root, R.id.user_name));
		assertEquals("(13800000001)", text(root, R.id.user_tel));
		// Money is compared as text, so the screen must show it exactly as the server writes it.
		assertEquals(me.getString("money"), text(root, R.id.yue_text));
		assertEquals(me.getInt("score") + "", text(root, R.id.fufen));
		assertEquals(me.getInt("jingyan") + "", text(root, R.id.jingyanzhi));
	}

	@Test
	public void myPurchaseRecordsShowTheirCodesAndDrawState() throws Exception {
		JSONArray page = new JSONArray(Screens.server("getAllGoRecords1", "uid", "1", "p", "1", "num", "20"));
		Activity records = open(myTab(), R.id.yung_jilu);
		ListView list = rows(records.getWindow().getDecorView(), R.id.yung_jilu, page);
		for (int i = 0; i < page.length(); i++) {
			JSONObject record = page.getJSONObject(i);
			View row = row(list, i);
			assertEquals("我的云购码 :" + record.getString("goucode"), text(row, R.id.my_yungm));
			assertEquals("第(" + record.getInt("shopqishu") + "期)" + record.getString("shopname"), text(row, R.id.goods_qishu_text));
			String code = record.getString("q_user_code");
			// An empty q_user_code means the period is not drawn yet, and the row shows the
			// placeholder text instead.
			assertEquals("幸运云购码 : " + (code.isEmpty() ? "暂未开奖" : code), text(row, R.id.lucky_code_text));
		}
		// Adapter position 1 is the first record. The detail opens on its shopid, not on any
		// record id.
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals(GoodsInformActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(page.getJSONObject(0).getInt("shopid") + "", detail.getStringExtra("id"));
	}

	@Test
	public void myWinningsListTheGoodsIWon() throws Exception {
		JSONArray page = new JSONArray(Screens.server("getAllGoods", "uid", "1", "p", "1", "num", "20"));
		// The page must hold at least two wins before the screen is checked.
		assertTrue(page.length() >= 2);
		Activity won = open(myTab(), R.id.zhong_jiang_jilu);
		ListView list = rows(won.getWindow().getDecorView(), R.id.goods_list, page);
		assertEquals("第(" + page.getJSONObject(0).getInt("qishu") + "期)" + page.getJSONObject(0).getString("title"),
				text(row(list, 0), R.id.goods_qishu_text));
		assertEquals("幸运云购码 : " + page.getJSONObject(0).getString("q_user_code"), text(row(list, 0), R.id.lucky_code_text));
	}

	@Test
	public void myShowOrdersArePostedOrWaiting() throws Exception {
		JSONArray posted = new JSONArray(Screens.server("getShaidan2", "uid", "1", "p", "1", "num", "20"));
		JSONArray waiting = new JSONArray(Screens.server("getNoShaidanShoplist", "uid", "1", "p", "1", "num", "20"));
		Activity mine = open(myTab(), R.id.my_shaidan);
		ListView list = rows(mine.getWindow().getDecorView(), R.id.goods_list, posted);
		// The first posted row has a fixed title. Tapping it must start a screen with its sd_id as
		// sid.
		assertEquals("(第1期)智能手表 运动版", text(row(list, 0), R.id.publish_title));
		shadowOf(list).performItemClick(1);
		assertEquals(posted.getJSONObject(0).getInt("sd_id") + "", shadowOf(mine).getNextStartedActivity().getStringExtra("sid"));

		// wei_shai_dan switches to the waiting tab. Its fragment is read from mWeiShaidan, and its
		// rows are counted against the waiting page.
		mine.findViewById(R.id.wei_shai_dan).performClick();
		Screens.settle(100);
		Fragment notYet = ReflectionHelpers.getField(mine, "mWeiShaidan");
		ListView waitingList = rows(notYet.getView(), R.id.goods_list, waiting);
		assertEquals("(第" + waiting.getJSONObject(0).getInt("qishu") + "期)" + waiting.getJSONObject(0).getString("title"),
				text(row(waitingList, 0), R.id.publish_title));
		// This row's label uses the full-width colon, unlike the other rows here.
		assertEquals("幸运云购码 ： " + waiting.getJSONObject(0).getString("q_user_code"), text(row(waitingList, 0), R.id.publish_text));
	}

	@Test
	public void theLedgerShowsTheBalanceTheTotalsAndBothLists() throws Exception {
		// Index 0 of this answer is read as the recharge total and index 1 as the spending total,
		// matching the two labels below.
		JSONArray totals = new JSONArray(Screens.server("getZongjine", "uid", "1"));
		JSONArray spent = new JSONArray(Screens.server("getGoRecords", "uid", "1", "p", "1", "num", "20"));
		JSONArray recharged = new JSONArray(Screens.server("getAddMoneyRecords", "uid", "1", "p", "1", "num", "20"));
		QuavivelActivity main = myTab();
		String balance = text(main.getWindow().getDecorView(), R.id.yue_text);
		Activity ledger = open(main, R.id.zhanghu_mingxi);
		View root = ledger.getWindow().getDecorView();
		assertEquals(balance, text(root, R.id.yue_text));
		// The totals arrive after a server call. The spending label is waited for, then the
		// recharge label is read directly.
		assertTrue(Screens.waitFor(() -> text(root, R.id.xiaofei_price).equals("(消费总金额 : ￥" + totals.optString(1) + ")")));
		assertEquals("(充值总金额 : ￥" + totals.getString(0) + ")", text(root, R.id.chongzhi_price));
		// The spending list fills first; its rows show time1 and moneycount.
		ListView spending = rows(root, R.id.chong_zhi_mx, spent);
		assertEquals(spent.getJSONObject(0).getString("time1"), text(row(spending, 0), R.id.time));
		assertEquals("￥" + spent.getJSONObject(0).getString("moneycount"), text(row(spending, 0), R.id.money));

		// chong_zhi switches to the recharge tab held in mChongZhiMXFragment.
		ledger.findViewById(R.id.chong_zhi).performClick();
		Screens.settle(100);
		Fragment recharges = ReflectionHelpers.getField(ledger, "mChongZhiMXFragment");
		ListView list = rows(recharges.getView(), R.id.chong_zhi_mx, recharged);
		assertEquals("￥" + recharged.getJSONObject(0).getString("money"), text(row(list, 0), R.id.money));
		assertEquals(recharged.getJSONObject(0).getString("pay_type"), text(row(list, 0), R.id.qudao));
		// past the last page: no more rows, and the screen says so
		ShadowToast.reset();
		Screens.scrollToEnd(list);
		Screens.pull(recharges.getView().findViewById(R.id.chong_zhi_mx), true);
		assertTrue(Screens.waitFor(() -> "没有更多数据了！".equals(Screens.lastToast())));
		// The count is still one page plus header and footer, so the empty next page added
		// nothing.
		assertEquals(recharged.length() + 2, list.getAdapter().getCount());
	}

	@Test
	public void theCommissionScreenShowsItsTotalsAndBothLists() throws Exception {
		// For getZongjine1, index 0 is read as the earned total and index 1 as the spent total.
		JSONArray totals = new JSONArray(Screens.server("getZongjine1", "uid", "1"));
		JSONArray earned = new JSONArray(Screens.server("getYongjinDetail", "uid", "1", "p", "1", "num", "20"));
		JSONArray used = new JSONArray(Screens.server("getYongjinTixian", "uid", "1", "p", "1", "num", "20"));
		Activity commission = open(myTab(), R.id.yongjin_guanli);
		View root = commission.getWindow().getDecorView();
		assertTrue(Screens.waitFor(() -> text(root, R.id.huode_price).equals("(获得总金额 : ￥" + totals.optString(0) + ")")));
		assertEquals("(消费总金额 : ￥" + totals.getString(1) + ")", text(root, R.id.xiaofei_price));
		ListView list = rows(root, R.id.xiao_fei_mx, earned);
		assertEquals(earned.getJSONObject(0).getString("pay_type"), text(row(list, 0), R.id.qudao));

		commission.findViewById(R.id.xiao_fei_layout).performClick();
		Screens.settle(100);
		Fragment usedTab = ReflectionHelpers.getField(commission, "mYJXiaoFMXFragment");
		list = rows(usedTab.getView(), R.id.xiao_fei_mx, used);
		// The first used row is commission moved to the balance, 50.00, as the server data holds.
		assertEquals("佣金充值到余额", text(row(list, 0), R.id.qudao));
		assertEquals("￥50.00", text(row(list, 0), R.id.money));
	}

	@Test
	public void inviteFriendsOpensAndGoesBack() throws Exception {
		Activity invite = open(myTab(), R.id.yaoqing_zhuanqian);
		assertEquals(YaoQingZQActivity.class, invite.getClass());
		invite.findViewById(R.id.back_image).performClick();
		// back_image finishes the invite screen.
		assertTrue(invite.isFinishing());
	}

	@Test
	public void anotherMembersProfileShowsHisOwnRecordsWinningsAndShowOrders() throws Exception {
		JSONObject him = new JSONObject(Screens.server("getBaseInfo", "uid", "2"));
		JSONArray records = new JSONArray(Screens.server("getAllGoRecords1", "uid", "2", "p", "1", "num", "20"));
		JSONArray won = new JSONArray(Screens.server("getAllGoods", "uid", "2", "p", "1", "num", "20"));
		JSONArray posts = new JSONArray(Screens.server("getShaidan2", "uid", "2", "p", "1", "num", "20"));
		Intent him2 = new Intent().putExtra("uid", "2");
		// Built through a controller, so uid 2's profile can later be saved and rebuilt.
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class, him2).setup();
		Activity profile = controller.get();
		View root = profile.getWindow().getDecorView();
		// pulled up while the first page still loads, the list takes that page once
		PullToRefreshListView pulled = root.findViewById(R.id.goods_list);
		pullUp(pulled);
		assertTrue(Screens.waitFor(() -> text(root, R.id.user_name).equals("李四")));
		assertEquals(him.getInt("score") + "", text(root, R.id.fufen_num));
		ListView list = rows(root, R.id.goods_list, records);
		// The settle gives time for a second answer to arrive. The count must still be one page,
		// the pull must have ended and no end-of-list toast shown.
		Screens.settle(500);
		assertEquals(records.length() + 2, list.getAdapter().getCount());
		assertFalse(pulled.isRefreshing());
		assertFalse("没有更多数据了！".equals(Screens.lastToast()));
		// pulled up with no network, it says so and ends the pull
		ConnectivityManager cm = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored right after the pull.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pullUp(pulled);
		shadowOf(cm).setActiveNetworkInfo(online);
		// The network is back before these checks, so the toast and the ended refresh must have
		// happened during pullUp itself.
		assertEquals("网络连接异常", Screens.lastToast());
		assertFalse(pulled.isRefreshing());
		assertEquals("第(" + records.getJSONObject(0).getInt("shopqishu") + "期)" + records.getJSONObject(0).getString("shopname"),
				text(row(list, 0), R.id.goods_qishu_text));

		profile.findViewById(R.id.get_goods).performClick();
		Screens.settle(100);
		// Each tab is a fragment field read by reflection after clicking its header and settling.
		Fragment wins = ReflectionHelpers.getField(profile, "mGetGoodsFragment");
		list = rows(wins.getView(), R.id.goods_list, won);
		assertEquals("幸运云购码 : " + won.getJSONObject(0).getString("q_user_code"), text(row(list, 0), R.id.lucky_code_text));

		profile.findViewById(R.id.shaidan).performClick();
		Screens.settle(100);
		Fragment shown = ReflectionHelpers.getField(profile, "mShaiDanUserFragment");
		list = rows(shown.getView(), R.id.goods_list, posts);
		assertEquals("(第1期)苹果手机 iPhone 6 16G", text(row(list, 0), R.id.publish_title));
		shadowOf(list).performItemClick(1);
		assertEquals("2", shadowOf(profile).getNextStartedActivity().getStringExtra("sid"));

		// turned, the screen is rebuilt with its three lists, the first one shown
		Bundle saved = new Bundle();
		// Saving state, then pausing, stopping and destroying, imitates a rotation; setup(saved)
		// rebuilds the screen from the bundle.
		controller.saveInstanceState(saved).pause().stop().destroy();
		ViewGroup lists = Robolectric.buildActivity(UserCenterActivity.class, him2).setup(saved).get().findViewById(R.id.user_fragment);
		Screens.settle(100);
		// The container must hold exactly three fragment views, with no duplicates from the
		// restore, and only one of them visible.
		assertEquals(3, lists.getChildCount());
		int shownLists = 0;
		for (int i = 0; i < 3; i++) {
			shownLists += lists.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shownLists);
		// The shown list must fill its first row again after the rebuild.
		assertTrue(Screens.waitFor(() -> lists.findViewById(R.id.goods_qishu_text) != null && text(lists, R.id.goods_qishu_text).length() > 0));
	}

	@Test
	public void aMemberWithNoRecordsSeesThePlaceholder() throws Exception {
		// A fresh mobile is registered and confirmed with the code the server logged for it, so
		// this member has no records.
		String mobile = ServerLog.newMobile();
		RegisterWS register = new RegisterWS(RuntimeEnvironment.getApplication());
		register.register(new HashMap<String, Object>(), mobile, "123456", new StataCodeEntity());
		// The code is read through ServerLog.lastCode, so register must run first.
		register.sendMsgCode(new HashMap<String, Object>(), mobile, ServerLog.lastCode(mobile), new StataCodeEntity());
		Screens.logIn(mobile);
		Activity records = Robolectric.buildActivity(YungJLActivity.class).setup().get();
		// len_bg being visible is the empty-list placeholder on both screens.
		assertTrue(Screens.waitFor(() -> records.findViewById(R.id.len_bg).getVisibility() == View.VISIBLE));
		Activity won = Robolectric.buildActivity(ZhongJiangJLActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> won.findViewById(R.id.len_bg).getVisibility() == View.VISIBLE));
	}
}
