/*
 * Robolectric tests for the goods-browsing screens: the one-yuan, ten-yuan and new-goods grids,
 * the category menu and its goods grid, the search screen, and the network-error toast on each.
 * Each test builds an activity. It then compares what the grid shows with titles fetched through
 * Screens.server using the same action and fields. Screens.waitFor gives the screen time to fill
 * in. The shared pagedGridOpensTheDetail takes one grid through its first page, a pull-up for page
 * two, a tap that opens GoodsInformActivity, and a pull-down with the server out of reach.
 */
package com.quavivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quavivel.Screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {

	/**
	 * Runs Screens.framesFollowTheClock before each test, so every screen built below starts under
	 * that setup.
	 */
	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	/**
	 * Builds the adapter's view for every position, with no recycled view, and reads its goodsname
	 * TextView. The result keeps adapter order, so equality with serverTitles checks the order as
	 * well as the titles.
	 */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.goodsname)).getText().toString());
		}
		return titles;
	}

	/**
	 * Fields alternate name and value, as in "p", "1", "num", "20". Titles come back in the
	 * server's order, and an empty page gives an empty list.
	 */
	private static List<String> serverTitles(String action, String... fields) throws Exception {
		JSONArray page = new JSONArray(Screens.server(action, fields));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < page.length(); i++) {
			titles.add(page.getJSONObject(i).getString("title"));
		}
		return titles;
	}

	/** Opens the screen, waits for its first page, pulls up for the next one and opens the first goods. */
	private void pagedGridOpensTheDetail(Class<? extends Activity> screen, String action, String... fields) throws Exception {
		// Every screen gets the same name and id extras, so the category grid opens on category 1.
		// That matches the cateid its caller passes in fields.
		Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("name", "手机平板").putExtra("id", "1")).setup().get();
		PullToRefreshGridView list = activity.findViewById(R.id.goods_list);
		final GridView grid = list.getRefreshableView();
		// The screen has already started its own load. The equality below needs both requests to
		// get the same page from the server.
		final List<String> first = serverTitles(action, fields);
		assertTrue(Screens.waitFor(() -> titles(grid).equals(first)));

		// Fields must put the page number at index 1. The caller's array is changed in place: set
		// to 2 here and back to 1 further down.
		fields[1] = "2";
		List<String> both = new ArrayList<String>(first);
		both.addAll(serverTitles(action, fields));
		Screens.scrollToEnd(grid);
		ShadowToast.reset();
		Screens.pull(list, true);
		// An empty page two leaves both the same size as first. In that case the screen must toast
		// instead of adding rows.
		if (both.size() == first.size()) {
			// once in a while a full run sees no answer to the first pull; a second pull must bring it
			if (!Screens.waitFor(() -> Screens.lastToast() != null)) {
				Screens.scrollToEnd(grid);
				Screens.pull(list, true);
				assertTrue("pulled up twice with the grid at its end, the empty next page shows no toast", Screens.waitFor(() -> Screens.lastToast() != null));
			}
			// Either of the two end-of-list texts is accepted.
			assertTrue(Screens.lastToast().matches("无更多商品|没有更多商品"));
		}
		// With a non-empty page two, for example 20 rows and then 5, the grid must show all 25
		// titles, page one first.
		assertTrue(Screens.waitFor(() -> titles(grid).equals(both)));
		// Position 0 is the first goods of page one, so its id is checked against page one once
		// fields[1] is back to 1.
		shadowOf(grid).performItemClick(0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsInformActivity.class.getName(), detail.getComponent().getClassName());
		fields[1] = "1";
		// Adding "" turns the int id into the string form the extra carries.
		assertEquals(new JSONArray(Screens.server(action, fields)).getJSONObject(0).getInt("id") + "", detail.getStringExtra("id"));

		// pulled down with the server out of reach, the old rows go and the pull ends
		grid.setSelection(0);
		Screens.settle(100);
		assertTrue(Screens.pullDownWithTheServerOutOfReach(list));
		Screens.settle(100);
		// No child views left means the old rows were dropped, not kept, when the refresh failed.
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void theOneYuanZonePagesAndOpensTheDetail() throws Exception {
		// Every row of the zone's first page must carry yunjiage as exactly the text 1.00, so 1 or
		// 1.0 would fail.
		pagedGridOpensTheDetail(YiyuanActivity.class, "yiyuan", "p", "1", "num", "20");
		JSONArray zone = new JSONArray(Screens.server("yiyuan", "p", "1", "num", "20"));
		for (int i = 0; i < zone.length(); i++) {
			assertEquals("1.00", zone.getJSONObject(i).getString("yunjiage"));
		}
	}

	@Test
	public void theTenYuanZonePagesAndOpensTheDetail() throws Exception {
		// Same walk as the one-yuan zone; here every price text must be 10.00.
		pagedGridOpensTheDetail(ShiyuanActivity.class, "shiyuan", "p", "1", "num", "20");
		JSONArray zone = new JSONArray(Screens.server("shiyuan", "p", "1", "num", "20"));
		for (int i = 0; i < zone.length(); i++) {
			assertEquals("10.00", zone.getJSONObject(i).getString("yunjiage"));
		}
	}

	@Test
	public void newGoodsPageAndOpenTheDetail() throws Exception {
		// Only paging and the detail are checked; no price rule applies here.
		pagedGridOpensTheDetail(NewGoodsActivity.class, "getShoplist1", "p", "1", "num", "20");
	}

	@Test
	public void aCategoryListsItsGoods() throws Exception {
		// The menu must reach 8 categories. Tapping the first must start FeileiNameActivity with
		// id 1, the cateid used for the grid below.
		Activity menu = Robolectric.buildActivity(FenleiActivity.class).setup().get();
		final ListView categories = menu.findViewById(R.id.feilei_list);
		assertTrue(Screens.waitFor(() -> categories.getAdapter().getCount() == 8));
		shadowOf(categories).performItemClick(0);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(FeileiNameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));

		// The cateid pair follows the four paging fields; pagedGridOpensTheDetail only changes
		// index 1.
		pagedGridOpensTheDetail(FeileiNameActivity.class, "getGoodsBycateid", "p", "1", "num", "20", "cateid", "1");
		for (String title : serverTitles("getGoodsBycateid", "p", "1", "num", "20", "cateid", "1")) {
			// Every title of category 1 must hold one of the two words. The title doubles as the
			// failure message.
			assertTrue(title, title.contains("手机") || title.contains("平板"));
		}
	}

	@Test
	public void searchListsTheGoodsOfATypedOrSuggestedWord() throws Exception {
		Activity activity = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
		EditText box = activity.findViewById(R.id.edit_text);
		final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.goods_list)).getRefreshableView();
		box.setText("手机");
		// IME_ACTION_SEARCH plays the keyboard's search key; the expected page is keywords plus
		// page 1.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final List<String> phones = serverTitles("glistbykeywords", "keywords", "手机", "p", "1");
		// The server holds exactly two matches for this word, so a wrong filter shows up as a
		// count mismatch.
		assertEquals(2, phones.size());
		assertTrue(Screens.waitFor(() -> titles(grid).equals(phones)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.list_layout).getVisibility());

		// Going back from the result list shows guess_you_like again. Tapping text6 searches that
		// word, whose result is a single goods.
		activity.findViewById(R.id.back_image).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.guess_you_like).getVisibility());
		activity.findViewById(R.id.text6).performClick();
		assertTrue(Screens.waitFor(() -> titles(grid).equals(java.util.Arrays.asList("蓝牙耳机 无线"))));

		// A word with no match must toast and leave the adapter empty, so the previous rows must
		// not linger.
		box.setText("没有这种东西");
		ShadowToast.reset();
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Screens.waitFor(() -> Screens.lastToast() != null));
		assertEquals("没有更多商品", Screens.lastToast());
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void withNoNetworkEachScreenSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes every screen below see no connection. It stays that way for
		// the rest of this test.
		shadowOf(cm).setActiveNetworkInfo(null);
		Class<?>[] screens = { YiyuanActivity.class, ShiyuanActivity.class, NewGoodsActivity.class, FenleiActivity.class, FeileiNameActivity.class };
		for (Class<?> screen : screens) {
			ShadowToast.reset();
			// Each screen is built with id 1, so the category screens have an id.
			Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent().putExtra("id", "1")).setup();
			Screens.settle(100);
			// The screen's simple name is the failure message, naming the one that did not toast.
			assertEquals(screen.getSimpleName(), "网络连接异常", Screens.lastToast());
		}
		Activity search = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
		// Search checks the network only when text1 is tapped, so the toast is read after the
		// click.
		search.findViewById(R.id.text1).performClick();
		assertEquals("网络连接异常", Screens.lastToast());
	}
}
