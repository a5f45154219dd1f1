package com.quavivel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.service.LoginWS;
import com.quavivel.web.dao.DBManagerGoods;
import com.quavivel.web.entity.GoodsEntity;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.entity.UserEntity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

/** Test helpers: wait for the stand-in's answers as a user waits, act as a user does, and read a screen's texts. */
public class Screens {

	/**
	 * Frames come only as the clock passes, as on a device; Robolectric otherwise advances the clock with each frame,
	 * and the app's countdown clocks, which redraw every 10 ms, would run out while a screen starts.
	 */
	public static void framesFollowTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Runs the main looper until the condition holds (the app's requests answer on worker threads), at most 10 s.
	 * An IndexOutOfBoundsException counts as "not yet": a fresh load empties its list on a worker thread while a row is
	 * being read, and the list is redrawn when the load ends. Any other exception fails the test.
	 */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				if (condition.getAsBoolean()) {
					return true;
				}
			} catch (IndexOutOfBoundsException listBeingRefilled) {
				// not yet
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/** Scrolls a list to its end, as a finger would. */
	public static void scrollToEnd(AbsListView list) {
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			settle(50);
		}
		list.scrollListBy(list.getHeight());
		settle(50);
	}

	/** Pulls a pull-to-refresh view with a finger: down from its top to refresh, or up at its end to load more. */
	public static void pull(View view, boolean up) {
		settle(200);
		int x = view.getWidth() / 2, from = up ? view.getHeight() - 20 : 20, step = up ? -1 : 1;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + step * i * 50, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, from + step * 500, 0));
	}

	/** Taps the screen at the middle of the view, as a finger would: whatever lies on top there takes the tap. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(100);
	}

	/** The texts of the visible TextViews under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Lets the screen settle: the main looper runs for the given time, as it would on a device. */
	public static void settle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** What the shop stand-in answers to an action with these form fields (name, value, ...). */
	public static String server(String action, String... fields) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://www.shop.example/goufantian/index.php/myapp/index/" + action)
					.openConnection();
			conn.setDoOutput(true);
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			conn.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
			return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The id of the period of this series that the stand-in lists in this state (open, pending or drawn). */
	public static int period(String title, String state) throws Exception {
		JSONArray list = new JSONArray(state.equals("open") ? Screens.server("getShoplist1", "select", "20", "p", "1", "num", "100")
				: Screens.server("getLottery4", "p", "1", "num", "100"));
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			boolean drawn = !"false".equals(o.optString("q_user1", "false"));
			if (o.getString("title").equals(title) && (state.equals("open") || state.equals("drawn") == drawn)) {
				return o.getInt("id");
			}
		}
		throw new AssertionError(title + " " + state);
	}

	/** Opens the goods' detail, as from the home grid, and taps "add to cart" that many times; the detail is returned. */
	public static GoodsInformActivity addToCart(String title, int times) throws Exception {
		int id = period(title, "open");
		final GoodsInformActivity detail = Robolectric.buildActivity(GoodsInformActivity.class, new Intent().putExtra("id", id + "")).setup().get();
		assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.goods_qishu_text)).getText().length() > 0));
		for (int i = 0; i < times; i++) {
			detail.findViewById(R.id.add_goods).performClick();
		}
		return detail;
	}

	public static ArrayList<GoodsEntity> cart() {
		ArrayList<GoodsEntity> rows = new ArrayList<GoodsEntity>();
		new DBManagerGoods(RuntimeEnvironment.getApplication()).findAll(rows);
		return rows;
	}

	public static void logIn(String account) {
		new LoginWS(RuntimeEnvironment.getApplication()).login(new HashMap<String, Object>(), account, "123456", new UserEntity());
	}

	/** The main screen on the cart tab, as "buy now" and the cart icon open it. */
	public static ActivityController<QuavivelActivity> cartTab() {
		SpUtils.saveData(RuntimeEnvironment.getApplication(), "index", 4);
		ActivityController<QuavivelActivity> main = Robolectric.buildActivity(QuavivelActivity.class).setup();
		settle(100);
		assertTrue(((RadioButton) main.get().findViewById(R.id.qingdan)).isChecked());
		return main;
	}

	/**
	 * With true the app's requests fail as with the server out of reach (they go to a proxy that is not there) while
	 * the device still says it is online; false ends that.
	 */
	public static void serverOutOfReach(boolean out) {
		for (String scheme : new String[] { "http", "https" }) {
			if (out) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", "9");
			} else {
				System.clearProperty(scheme + ".proxyHost");
				System.clearProperty(scheme + ".proxyPort");
			}
		}
	}

	/** Pulls the view down with the server out of reach: the pull starts, and true comes back once it has ended. */
	public static boolean pullDownWithTheServerOutOfReach(PullToRefreshBase<?> view) {
		serverOutOfReach(true);
		try {
			pull(view, false);
			assertTrue(view.isRefreshing());
			return waitFor(() -> !view.isRefreshing());
		} finally {
			serverOutOfReach(false);
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
