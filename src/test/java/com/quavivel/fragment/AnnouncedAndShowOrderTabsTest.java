/*
 * Tests for the announced (jiexiao) and show-order (shaidan) tabs of QuavivelActivity. onTab
 * builds a fresh activity, clicks a tab and settles, keeping the activity in a field for later
 * view lookups and started intents. The first test compares each grid row with the server's
 * getLottery4 page. The second checks the show-order list against getShaidan, a pull past the last
 * page, and opening a post. The third removes and restores the network to check the no-network
 * toast and how pulls end.
 */
package com.quavivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.Screens;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.activity.ShaiDanInfoActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class AnnouncedAndShowOrderTabsTest {

	/**
	 * Set by every onTab call, so it always holds the activity built most recently.
	 */
	private QuavivelActivity activity;

	@Before
	public void start() {
		Screens.framesFollowTheClock();
	}

	private QuavivelActivity onTab(int tab) {
		activity = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		activity.findViewById(tab).performClick();
		Screens.settle(100);
		return activity;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theAnnouncedTabShowsWinnersAndCountsDownThePending() throws Exception {
		onTab(R.id.jiexiao);
		// The pull-to-refresh wrapper holds the real GridView; the adapter sits on that inner
		// view.
		final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.goods_list)).getRefreshableView();
		final JSONArray announced = new JSONArray(Screens.server("getLottery4", "p", "1"));
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == announced.length()));
		boolean pending = false, drawn = false;
		for (int i = 0; i < announced.length(); i++) {
			JSONObject period = announced.getJSONObject(i);
			View row = grid.getAdapter().getView(i, null, grid);
			assertEquals("(第" + period.getInt("qishu") + "期)" + period.getString("title"), text(row, R.id.qishu));
			// The server marks a pending period with the string "false" in q_user1; otherwise
			// q_user1 holds the winner as a JSON object string. The row must show the matching
			// layout.
			if (period.getString("q_user1").equals("false")) {
				pending = true;
				assertEquals(View.VISIBLE, row.findViewById(R.id.soon_annou).getVisibility());
				String before = text(row, R.id.time_text);
				// A pending row counts down, so its time text must change after 300 ms.
				Screens.settle(300);
				assertNotEquals(before, text(row, R.id.time_text));
			} else {
				drawn = true;
				JSONObject winner = new JSONObject(period.getString("q_user1"));
				assertEquals(View.VISIBLE, row.findViewById(R.id.already_annou).getVisibility());
				assertEquals("恭喜" + winner.getString("username") + "(" + winner.getString("user_ip") + ")获得该奖品", text(row, R.id.user_info));
				assertEquals(period.getString("q_user_code"), text(row, R.id.lucky_code));
				assertEquals(period.getString("q_end_time1"), text(row, R.id.end_time));
			}
		}
		// Both kinds must occur, so that both branches above were actually checked.
		assertTrue(pending && drawn);
		// the pending periods come first, then the drawn ones, the latest first
		assertEquals("false", announced.getJSONObject(0).getString("q_user1"));
		assertNotEquals("false", announced.getJSONObject(announced.length() - 1).getString("q_user1"));

		shadowOf(grid).performItemClick(0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsInformActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the period's numeric id as a string extra.
		assertEquals(announced.getJSONObject(0).getInt("id") + "", detail.getStringExtra("id"));
	}

	@Test
	public void theShowOrderTabListsThePostsAndOpensOne() throws Exception {
		onTab(R.id.shaidan);
		PullToRefreshListView list = activity.findViewById(R.id.shai_dan_gridview);
		final ListView posts = list.getRefreshableView();
		final JSONArray page = new JSONArray(Screens.server("getShaidan", "p", "1"));
		// the list's header row comes before the posts
		assertTrue(Screens.waitFor(() -> posts.getAdapter().getCount() == page.length() + 2));
		JSONObject first = page.getJSONObject(0);
		View row = posts.getAdapter().getView(1, null, posts);
		assertEquals(first.getString("username"), text(row, R.id.user_name));
		assertEquals(first.getString("sd_title1"), text(row, R.id.publish_title));

		// past the last page the stand-in answers [] and the list stays as it is
		assertEquals("[]", Screens.server("getShaidan", "p", "2"));
		// Scrolls to the end, then pulls; a refresh must start and end with the row count
		// unchanged, since page 2 is empty.
		Screens.scrollToEnd(posts);
		Screens.pull(list, true);
		assertTrue(list.isRefreshing());
		assertTrue(Screens.waitFor(() -> !list.isRefreshing()));
		assertEquals(page.length() + 2, posts.getAdapter().getCount());

		shadowOf(posts).performItemClick(1);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShaiDanInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(first.getInt("sd_id") + "", info.getStringExtra("sid"));
	}

	@Test
	public void withNoNetworkTheTabsSaySo() {
		// Keeps the live network info so each loop pass can restore it for its second half.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		int[] tabs = { R.id.jiexiao, R.id.shaidan }, lists = { R.id.goods_list, R.id.shai_dan_gridview };
		for (int i = 0; i < tabs.length; i++) {
			// With no active network info the app sees no connection; it is cleared on every pass
			// because the previous pass restored it.
			shadowOf(cm).setActiveNetworkInfo(null);
			// Toasts are reset so lastToast reports only what this tab raised.
			org.robolectric.shadows.ShadowToast.reset();
			onTab(tabs[i]);
			assertEquals("网络连接异常", Screens.lastToast());
			// a pull with no network says so and ends at once
			PullToRefreshBase<?> offline = activity.findViewById(lists[i]);
			// Lets the tab's first load finish before the toasts are reset and the pull is made.
			Screens.settle(1000);
			org.robolectric.shadows.ShadowToast.reset();
			Screens.pull(offline, false);
			assertEquals("网络连接异常", Screens.lastToast());
			assertFalse(offline.isRefreshing());
			// and one with the server out of reach ends when the request fails
			shadowOf(cm).setActiveNetworkInfo(online);
			// With the network back, a fresh activity is built on the same tab to test a pull
			// whose request fails.
			PullToRefreshBase<?> list = onTab(tabs[i]).findViewById(lists[i]);
			Screens.settle(1000);
			assertTrue(Screens.pullDownWithTheServerOutOfReach(list));
		}
	}
}
