/*
 * Robolectric tests of the main QuavivelActivity. The first test waits for the home grid to fill
 * from the server's goods and checks the first tile's title and image. It then clicks every bottom
 * tab in turn and checks which fragment is visible and which radio button is checked. The second
 * test waits for the category list, opens the sliding menu, and checks that picking the first
 * category starts FeileiNameActivity with that category's name and id.
 */
package com.quavivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.quavivel.Screens;
import com.quavivel.fragment.JiexiaoFragment;
import com.quavivel.fragment.MyFragmentLogin;
import com.quavivel.fragment.QingDanFragment;
import com.quavivel.fragment.ShaiDanFragment;
import com.quavivel.fragment.YunGouFragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class QuavivelActivityTest {

	/**
	 * Runs before every test, so Screens.framesFollowTheClock is in effect before any activity is
	 * built.
	 */
	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	/**
	 * Reads the activity's private fragment fields by reflection, in this fixed order. It returns
	 * the first one that is non-null and visible, or null if none is. A tab never opened leaves
	 * its field null, so it is skipped.
	 */
	private static Fragment shown(QuavivelActivity activity) {
		for (String field : new String[] { "mYunGouFragment", "mJiexiaoFragment", "mShaiDanFragment", "mQingDanFragment",
				"mMyFragment", "mMyFragmentLogin" }) {
			Fragment f = ReflectionHelpers.getField(activity, field);
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void startsOnTheHomeTabWithTheServersGoodsAndSwitchesTabs() throws Exception {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and the first data requests can begin.
		QuavivelActivity activity = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		final GridView grid = activity.findViewById(R.id.home_list);
		// The grid fills asynchronously, so the test waits until the adapter holds 20 goods rather
		// than asserting at once.
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 20));
		assertTrue(((RadioButton) activity.findViewById(R.id.yungou)).isChecked());
		assertTrue(shown(activity) instanceof YunGouFragment);
		// the hottest goods first, with its picture from the stand-in
		String hottest = new org.json.JSONArray(Screens.server("getShoplist1", "select", "10", "p", "1")).getJSONObject(0).getString("title");
		assertEquals(hottest, ((android.widget.TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.goodsname)).getText().toString());
		// getChildAt(0) is the row actually laid out, unlike the fresh row built by getView above;
		// its picture arrives later, so the test waits for a drawable.
		assertTrue(Screens.waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.goods_image)).getDrawable() != null));

		// tabs and fragments are parallel arrays, so index i pairs the tab clicked with the
		// fragment expected; the last pair returns to the home tab, which checks switching back as
		// well.
		int[] tabs = { R.id.jiexiao, R.id.shaidan, R.id.qingdan, R.id.my, R.id.yungou };
		Class<?>[] fragments = { JiexiaoFragment.class, ShaiDanFragment.class, QingDanFragment.class, MyFragmentLogin.class,
				YunGouFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			// Lets 100 ms of the clock pass so the tab switch has taken effect before the visible
			// fragment is read.
			Screens.settle(100);
			assertEquals(fragments[i], shown(activity).getClass());
			assertTrue(((RadioButton) activity.findViewById(tabs[i])).isChecked());
		}
	}

	@Test
	public void theCategoryMenuSlidesInWithTheServersCategories() {
		QuavivelActivity activity = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		final ListView categories = activity.findViewById(R.id.feilei_list);
		// The category list loads from the server before the menu is opened; 8 entries are
		// expected.
		assertTrue(Screens.waitFor(() -> categories.getAdapter().getCount() == 8));
		assertFalse(activity.slidingMenu.isMenuShowing());
		activity.findViewById(R.id.menu_layout).performClick();
		Screens.settle(100);
		assertTrue(activity.slidingMenu.isMenuShowing());
		assertTrue(categories.isShown());
		assertTrue(Screens.texts(categories).contains("手机平板"));

		// Clicking row 0 must start FeileiNameActivity with that row's name and the id "1" as
		// string extras, and the list must stay visible afterwards.
		shadowOf(categories).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FeileiNameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("手机平板", next.getStringExtra("name"));
		assertEquals("1", next.getStringExtra("id"));
		assertEquals(View.VISIBLE, categories.getVisibility());
	}
}
