package com.quavivel;

import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/** Test helpers: wait for the stand-in's answers as a user waits, and read a screen's texts. */
public class Screens {

	/**
	 * Frames come only as the clock passes, as on a device; Robolectric otherwise advances the clock with each frame,
	 * and the app's countdown clocks, which redraw every 10 ms, would run out while a screen starts.
	 */
	public static void framesFollowTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	/** Runs the main looper until the condition holds (the app's requests answer on worker threads), at most 10 s. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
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

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
