/*
 * Robolectric tests for the goods detail screen and the screens it opens. open builds
 * GoodsInformActivity for a period id and waits until the period title is filled. It stores the
 * screen in the activity field that text reads, so text always looks at the last screen opened.
 * Period ids come from Screens.period by goods title and state. Expected values are read from the
 * server's getDetail answer, so the checks follow the server's data.
 */
package com.quavivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.Screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	/**
	 * Replaced on every open; text reads from whichever screen was opened last.
	 */
	private GoodsInformActivity activity;

	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The id goes in as a string extra. A non-empty title is the sign that the detail has loaded.
	 */
	private GoodsInformActivity open(int id) {
		activity = Robolectric.buildActivity(GoodsInformActivity.class, new Intent().putExtra("id", id + "")).setup().get();
		assertTrue(Screens.waitFor(() -> text(R.id.goods_qishu_text).length() > 0));
		return activity;
	}

	@Test
	public void anOpenPeriodShowsItsPriceSeatsProgressAndTheLastWinner() throws Exception {
		// getDetail is fetched before the screen opens, so every count compared below belongs to
		// the same period.
		JSONObject detail = new JSONObject(Screens.server("getDetail", "id", Screens.period("苹果手机 iPhone 6 16G", "open") + ""));
		open(detail.getInt("id"));
		assertEquals("(第" + detail.getInt("qishu") + "期)苹果手机 iPhone 6 16G", text(R.id.goods_qishu_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout1).getVisibility());
		assertEquals("5688.00", text(R.id.jiage_text));
		assertEquals(detail.getInt("zongrenshu") + "", text(R.id.zongxu));
		assertEquals(detail.getInt("shenyurenshu") + "", text(R.id.shengyu));
		assertEquals(detail.getInt("canyurenshu") + "", text(R.id.yicanyu));
		// Participants times 100, divided as integers by 5688, the price checked above. For
		// example, 2844 joined gives 284400 / 5688 = 50.
		assertEquals(detail.getInt("canyurenshu") * 100 / 5688, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
		// the last period's winner
		assertEquals("上期获奖者：" + detail.getString("last_name"), text(R.id.user_name));
		assertEquals(detail.getString("last_huode"), text(R.id.lucky_code));
		// the banner holds five pages from the goods' pictures
		assertEquals(5, ((ViewGroup) activity.findViewById(R.id.point_layout)).getChildCount());
	}

	@Test
	public void aDrawnPeriodShowsItsWinnerAndAPendingOneCountsDown() throws Exception {
		JSONObject drawn = new JSONObject(Screens.server("getDetail", "id", Screens.period("苹果手机 iPhone 6 16G", "drawn") + ""));
		open(drawn.getInt("id"));
		// layout2 is the drawn state. q_user1 is itself JSON text, so it is parsed again to get
		// the winner's name.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout2).getVisibility());
		assertEquals("获奖者 : " + new JSONObject(drawn.getString("q_user1")).getString("username"), text(R.id.bq_winner));
		assertEquals("本期中奖号码 : " + drawn.getString("q_user_code"), text(R.id.bq_lucky_code));
		activity.findViewById(R.id.winner).performClick();
		// Tapping the winner starts a screen with q_uid as its uid extra.
		assertEquals(drawn.getString("q_uid"), shadowOf(activity).getNextStartedActivity().getStringExtra("uid"));

		// A pending period shows layout3, and its countdown text must change across
		// Screens.settle(300).
		open(Screens.period("智能手表 运动版", "pending"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout3).getVisibility());
		String before = text(R.id.time_text);
		Screens.settle(300);
		assertNotEquals(before, text(R.id.time_text));
	}

	@Test
	public void theRecordsOfThePeriodPageAndOpenTheBuyersProfile() throws Exception {
		int id = Screens.period("苹果手机 iPhone 6 16G", "drawn");
		open(id).findViewById(R.id.all_buy_record_layout).performClick();
		Intent records = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllBuyRecordActivity.class.getName(), records.getComponent().getClassName());
		// The records screen receives goodsId and qishu. qishu is read back from the intent to ask
		// the server for the same page.
		assertEquals(id + "", records.getStringExtra("goodsId"));

		Activity list = Robolectric.buildActivity(AllBuyRecordActivity.class, records).setup().get();
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.all_buy_record)).getRefreshableView();
		// The screen asks for 30 per page. The count is the page length plus 2 because a header
		// and a footer surround the rows, so the page's row 0 is adapter position 1.
		JSONArray page = new JSONArray(Screens.server("getAllGoRecords", "shopid", id + "", "shopqishu", records.getStringExtra("qishu"), "p", "1", "num", "30"));
		assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() == page.length() + 2));
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals(page.getJSONObject(0).getString("username"), ((TextView) first.findViewById(R.id.user_name)).getText().toString());
		assertEquals("云购了" + page.getJSONObject(0).getInt("gonumber") + "人次", ((TextView) first.findViewById(R.id.buy_num)).getText().toString());
		// Position 1 is the first record; tapping it opens that buyer's UserCenterActivity with
		// the record's uid.
		shadowOf(rows).performItemClick(1);
		Intent profile = shadowOf(list).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(page.getJSONObject(0).getInt("uid") + "", profile.getStringExtra("uid"));
	}

	@Test
	public void thePictureAndTextPageIsTheGoodsH5Page() throws Exception {
		int id = Screens.period("苹果手机 iPhone 6 16G", "open");
		open(id).findViewById(R.id.chart_word_info).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		Activity web = Robolectric.buildActivity(GoodsInfoWebActivity.class, page).setup().get();
		// The H5 address ends with the period id.
		assertEquals("https://www.shop.example/app/index.php/mobile/mobile/item/" + id,
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void showOrdersAndPastPeriodsOpenOrSayThereAreNone() throws Exception {
		open(Screens.period("苹果手机 iPhone 6 16G", "open")).findViewById(R.id.shaidan_pinglun).performClick();
		Intent posts = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShaidanPLActivity.class.getName(), posts.getComponent().getClassName());
		// This goods' show orders open with sid 1.
		assertEquals("1", posts.getStringExtra("sid"));
		activity.findViewById(R.id.wangqi_yungou).performClick();
		Intent past = shadowOf(activity).getNextStartedActivity();
		assertEquals(WangqiYGActivity.class.getName(), past.getComponent().getClassName());

		Activity pastList = Robolectric.buildActivity(WangqiYGActivity.class, past).setup().get();
		final ListView periods = ((PullToRefreshListView) pastList.findViewById(R.id.wangqi_view)).getRefreshableView();
		// Two past periods plus the header and footer.
		assertTrue(Screens.waitFor(() -> periods.getAdapter().getCount() == 2 + 2));

		// For goods with no show orders and only one period, both taps toast instead of starting a
		// screen, so no intent is left.
		open(Screens.period("小米平板 7.9英寸", "open"));
		ShadowToast.reset();
		activity.findViewById(R.id.shaidan_pinglun).performClick();
		assertEquals("没有更多的晒单或评论哦，亲！", Screens.lastToast());
		activity.findViewById(R.id.wangqi_yungou).performClick();
		assertEquals("我是第一期哦，亲！", Screens.lastToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
