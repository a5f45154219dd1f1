/*
 * Robolectric tests for the home tab of QuavivelActivity: the paged goods grid, the sort tabs, the
 * self-advancing banner, the countdown strip, the scroll-to-top button and the no-network case.
 * Most tests call start() first. start() builds the activity and waits for the first 20 goods.
 * Each test then compares the screen with what Screens.server returns for the same request, so the
 * server's answer is the expected value. Screens.settle and Screens.waitFor move time forward for
 * timers and posted work. They rely on the @Before hook having run before any activity is built.
 */
package com.quavivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quavivel.Screens;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.web.utils.MyViewPager;
import com.quavivel.web.utils.TimeClock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Set either by start() or by a test that builds the activity itself; every test gets a new
	 * instance.
	 */
	private QuavivelActivity activity;
	private GridView grid;

	/**
	 * Runs before every test, so it is in effect before any activity in that test is created.
	 */
	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	/**
	 * setup() takes the activity through create, start and resume. The test then fails unless
	 * waitFor sees the adapter reach 20 items, the first page that later assertions count from.
	 */
	private void start() {
		activity = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		grid = activity.findViewById(R.id.home_list);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 20));
	}

	/**
	 * Each title is read from a new item view (null convertView) built by the adapter, not from
	 * the grid's on-screen children. This way, items that were never laid out still count.
	 */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.goodsname)).getText().toString());
		}
		return titles;
	}

	/**
	 * Returns page p of the getShoplist1 list for one sort code, with titles in server order. This
	 * is the order the grid must show.
	 */
	private static List<String> serverTitles(String select, String p) throws Exception {
		JSONArray page = new JSONArray(Screens.server("getShoplist1", "select", select, "p", p));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < page.length(); i++) {
			titles.add(page.getJSONObject(i).getString("title"));
		}
		return titles;
	}

	@Test
	public void theGridPagesOnPullUpAndReloadsOnPullDown() throws Exception {
		// Pull-up must append page 2 of sort "10" after page 1, and pull-down must reload page 1
		// alone. The counts 20 and 24 show that page 2 holds 4 goods.
		start();
		PullToRefreshScrollView refresh = activity.findViewById(R.id.refresh_view);
		ScrollView scroll = refresh.getRefreshableView();
		// Gives layout time to finish, so that the child's height below is the real content
		// height.
		Screens.settle(1000);
		// Scrolling down by the full content height leaves the view at its bottom, so the pull
		// below counts as a pull-up (true).
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		Screens.pull(refresh, true);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 24));
		List<String> both = serverTitles("10", "1");
		both.addAll(serverTitles("10", "2"));
		assertEquals(both, titles());

		// Back at the top, a pull-down (false) replaces the list instead of adding to it.
		scroll.scrollTo(0, 0);
		Screens.pull(refresh, false);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 20));
		assertEquals(serverTitles("10", "1"), titles());

		// with the server out of reach a pull says so and ends
		Screens.settle(1000);
		assertTrue(Screens.pullDownWithTheServerOutOfReach(refresh));
		// Same toast text as the one withNoNetworkItSaysSo expects.
		assertEquals("网络连接异常", Screens.lastToast());
	}

	@Test
	public void theSortTabsReorderTheGrid() throws Exception {
		start();
		// The price tab is clicked twice, once for select "40" and once for "50". A repeated click
		// on that tab therefore switches to the other price order. The last click returns to the
		// default sort "10".
		int[] tabs = { R.id.newest_layout, R.id.pack_layout, R.id.price_layout, R.id.price_layout, R.id.hottest_layout };
		String[] selects = { "20", "30", "40", "50", "10" };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			final List<String> expected = serverTitles(selects[i], "1");
			// The select code is the failure message, so a broken sort names itself. The lambda
			// reads the grid again on each poll.
			assertTrue(selects[i], Screens.waitFor(() -> titles().equals(expected)));
		}
		// the price tab's image marks it as the chosen sort until another tab is chosen
		assertEquals(R.drawable.price_sort, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.price_sort_image)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void theSortsFollowTheirRules() throws Exception {
		// -1 is below any product of counts and prices, so the first item always passes.
		double last = -1;
		JSONArray cheap = new JSONArray(Screens.server("getShoplist1", "select", "40", "p", "1"));
		for (int i = 0; i < cheap.length(); i++) {
			// Sort "40" must not fall by zongrenshu × yunjiage. For example, 100 × "1.00" gives
			// 100, so the next item needs 100 or more.
			double price = cheap.getJSONObject(i).getInt("zongrenshu") * Double.parseDouble(cheap.getJSONObject(i).getString("yunjiage"));
			assertTrue(price >= last);
			last = price;
		}
		JSONArray hot = new JSONArray(Screens.server("getShoplist1", "select", "10", "p", "1"));
		for (int i = 1; i < hot.length(); i++) {
			assertTrue(hot.getJSONObject(i - 1).getInt("canyurenshu") >= hot.getJSONObject(i).getInt("canyurenshu"));
		}
		JSONArray left = new JSONArray(Screens.server("getShoplist1", "select", "30", "p", "1"));
		for (int i = 1; i < left.length(); i++) {
			assertTrue(left.getJSONObject(i - 1).getInt("shenyurenshu") <= left.getJSONObject(i).getInt("shenyurenshu"));
		}
		// Page 3 of sort "10" is past the end, which matches the 24 goods seen in the paging test.
		assertEquals(0, new JSONArray(Screens.server("getShoplist1", "select", "10", "p", "3")).length());
	}

	@Test
	public void aGoodsOpensItsDetail() throws Exception {
		start();
		shadowOf(grid).performItemClick(0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsInformActivity.class.getName(), detail.getComponent().getClassName());
		// The id extra is a String, so the int id is turned into text with + "" before comparing.
		assertEquals(new JSONArray(Screens.server("getShoplist1", "select", "10", "p", "1")).getJSONObject(0).getInt("id") + "",
				detail.getStringExtra("id"));
	}

	@Test
	public void theBannerPagesByItself() {
		start();
		final MyViewPager banner = activity.findViewById(R.id.iamge_viewpager);
		final ViewGroup dots = activity.findViewById(R.id.point_layout);
		// The three dots show that three banner images were loaded.
		assertTrue(Screens.waitFor(() -> banner.getAdapter() != null && dots.getChildCount() == 3));
		int first = banner.getCurrentItem();
		// 3100 ms of clock must move the pager exactly one page. The red dot then moves from the
		// first dot to the second.
		Screens.settle(3100);
		assertEquals(first + 1, banner.getCurrentItem());
		assertEquals(R.drawable.red_point, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.white_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theBannerShowsEachPageItAdvancesToWhenItsImagesComeAfterTheFirstLayout() {
		// as on a device, the banners' answer comes after the home tab is first laid out
		CountDownLatch answer = new CountDownLatch(1);
		// Blocks AsyncTask's serial executor on the latch, so work queued on it waits until
		// countDown. The banner answer thus arrives only after 200 ms of layout.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				// Runnable cannot throw checked exceptions, so the interrupt is wrapped.
				throw new RuntimeException(e);
			}
		});
		activity = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		Screens.settle(200);
		answer.countDown();
		final MyViewPager banner = activity.findViewById(R.id.iamge_viewpager);
		assertTrue(Screens.waitFor(() -> banner.getAdapter() != null));
		View window = activity.getWindow().getDecorView();
		for (int advance = 1; advance <= 2; advance++) {
			Screens.settle(3000);
			// Drawing into an off-screen bitmap forces a full layout and draw pass. This places
			// the pager's children at their real positions.
			window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
			boolean shown = false;
			for (int i = 0; i < banner.getChildCount(); i++) {
				// A page is shown when an ImageView child's left edge equals the pager's scrollX.
				shown |= banner.getChildAt(i) instanceof ImageView && banner.getChildAt(i).getLeft() == banner.getScrollX();
			}
			assertTrue("advance " + advance + ": no image at " + banner.getScrollX(), shown);
		}
	}

	@Test
	public void theFastestToBeAnnouncedCountDownOrNameTheirWinner() throws Exception {
		start();
		// The getLottery1 answer gives the first three slots, in the same order as the three name,
		// clock and winner views.
		JSONArray fastest = new JSONArray(Screens.server("getLottery1"));
		int[] names = { R.id.goods_name1, R.id.goods_name2, R.id.goods_name3 };
		int[] clocks = { R.id.time_text, R.id.time_text2, R.id.time_text3 };
		int[] winners = { R.id.uset_text1, R.id.uset_text2, R.id.uset_text3 };
		// a pull-down starts the strip's clocks again
		PullToRefreshScrollView refresh = activity.findViewById(R.id.refresh_view);
		Screens.pull(refresh, false);
		assertTrue(refresh.isRefreshing());
		// The refresh must begin, and the refresh must end.
		assertTrue(Screens.waitFor(() -> !refresh.isRefreshing()));
		Screens.settle(500);
		for (int i = 0; i < 3; i++) {
			final JSONObject slot = fastest.getJSONObject(i);
			final TextView name = activity.findViewById(names[i]);
			// The expected name is "(第" + qishu + "期)" + title. It is polled because the strip
			// fills in after the refresh.
			assertTrue(Screens.waitFor(() -> name.getText().toString().equals("(第" + slot.optInt("qishu") + "期)" + slot.optString("title"))));
			TextView clock = activity.findViewById(clocks[i]);
			TextView winner = activity.findViewById(winners[i]);
			// When q_user1 is the string "false", the period has no winner yet. The winner line
			// must be hidden and the clock must run. Otherwise, q_user1 holds a JSON object with
			// the username.
			if (slot.getString("q_user1").equals("false")) {
				assertEquals(View.GONE, winner.getVisibility());
				final List<long[]> shown = new ArrayList<long[]>();
				clock.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					public void afterTextChanged(Editable s) {
						String[] f = s.toString().split(":");
						// Each write is stored as [uptime ms, shown value in hundredths].
						// "mm:ss:hh" becomes (mm·60+ss)·100+hh, so "01:02:03" gives 6203.
						shown.add(new long[] { SystemClock.uptimeMillis(), (Long.parseLong(f[0]) * 60 + Long.parseLong(f[1])) * 100 + Long.parseLong(f[2]) });
					}
				});
				Screens.settle(2000);
				// one clock alone writes, never going back, and it keeps time: what it takes off is the time passed
				assertTrue(shown.size() >= 30);
				for (int k = 1; k < shown.size(); k++) {
					assertTrue(shown.get(k)[1] < shown.get(k - 1)[1]);
				}
				long[] first = shown.get(0), last = shown.get(shown.size() - 1);
				// Elapsed milliseconds divided by 10 give hundredths. For example, 2000 ms elapsed
				// must take about 200 off the shown value, with a tolerance of 1.
				assertEquals((last[0] - first[0]) / 10, first[1] - last[1], 1);
			} else {
				assertEquals("恭喜" + new JSONObject(slot.getString("q_user1")).getString("username") + "获得", winner.getText().toString());
			}
		}
	}

	@Test
	public void aCountdownStopsAtZeroAndWritesNoMore() {
		start();
		TextView clock = activity.findViewById(R.id.time_text);
		// the strip's own clock is set first; the newest clock on a view is the one that writes
		assertTrue(Screens.waitFor(() -> clock.getText().length() > 0));
		// A second TimeClock on the same view, with data (0, 2), must show "00:00:00" within 3000
		// ms.
		TimeClock timeClock = new TimeClock(clock);
		timeClock.setData(0, 2);
		timeClock.setClock();
		Screens.settle(3000);
		assertEquals("00:00:00", clock.getText().toString());
		// After the text is cleared, it must still be empty 500 ms later, so the clock stopped
		// writing at zero.
		clock.setText("");
		Screens.settle(500);
		assertEquals("", clock.getText().toString());
	}

	@Test
	public void theScrollToTopButtonScrollsTheHomePageUp() {
		start();
		// the one button is the showing tab's: back from another tab, it scrolls this one
		activity.findViewById(R.id.shaidan).performClick();
		Screens.settle(100);
		activity.findViewById(R.id.yungou).performClick();
		Screens.settle(100);
		ScrollView scroll = ((PullToRefreshScrollView) activity.findViewById(R.id.refresh_view)).getRefreshableView();
		// The scroll position is set directly, and the button is made visible by hand, so the
		// click does not depend on the scroll listener.
		scroll.scrollTo(0, 600);
		View stick = activity.findViewById(R.id.stick);
		stick.setVisibility(View.VISIBLE);
		stick.performClick();
		// One click must return the page to the top and hide the button again.
		assertEquals(0, scroll.getScrollY());
		assertEquals(View.GONE, stick.getVisibility());
	}

	@Test
	public void withNoNetworkItSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network before the activity is built makes the first load see no
		// connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		Screens.settle(500);
		assertEquals("网络连接异常", Screens.lastToast());
		// Nothing is loaded, so the grid stays empty.
		assertEquals(0, ((GridView) activity.findViewById(R.id.home_list)).getAdapter().getCount());
		// a pull with no network ends at once
		PullToRefreshScrollView refresh = activity.findViewById(R.id.refresh_view);
		Screens.pull(refresh, false);
		// Right after the pull, isRefreshing is already false.
		assertFalse(refresh.isRefreshing());
	}
}
