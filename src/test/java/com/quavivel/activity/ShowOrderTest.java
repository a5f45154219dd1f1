/*
 * Tests of the show-order screens. open() starts ShaiDanInfoActivity for a post id and waits for
 * its title. The tests then compare the screen with what the server returns for the same id from
 * getShaidanDetail and getShaidanhuifu, covering likes, comments posted while logged in or out,
 * and sharing. Tests that change server state each use their own post id: likes on 4 and comments
 * on 3. The last test drives ShaidanActivity's three sort tabs and its pull-to-refresh view with
 * synthetic touch events.
 */
package com.quavivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quavivel.Screens;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class ShowOrderTest {

	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	private static String text(ShaiDanInfoActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * sdId + "" turns the id into the string "sid" extra the screen reads. open returns only after
	 * sd_title has text, so callers can read the other header fields without waiting; tests call
	 * it again later to check a fresh visit.
	 */
	private static ShaiDanInfoActivity open(int sdId) {
		final ShaiDanInfoActivity screen = Robolectric.buildActivity(ShaiDanInfoActivity.class, new Intent().putExtra("sid", sdId + ""))
				.setup().get();
		assertTrue(Screens.waitFor(() -> text(screen, R.id.sd_title).length() > 0));
		return screen;
	}

	/**
	 * Reads the post straight from the server, not through the screen, so tests can compare
	 * against it and watch server-side changes.
	 */
	private static JSONObject post(int sdId) throws Exception {
		return new JSONObject(Screens.server("getShaidanDetail", "sd_id", sdId + ""));
	}

	@Test
	public void aShowOrderShowsItsWinnerCodeTextImagesLikesAndComments() throws Exception {
		JSONObject post = post(2);
		JSONArray comments = new JSONArray(Screens.server("getShaidanhuifu", "sd_id", "2"));
		ShaiDanInfoActivity screen = open(2);
		assertEquals("幸运获得者 : 李四", text(screen, R.id.user_name));
		assertEquals("幸运云购码 : " + post.getString("goucode"), text(screen, R.id.lucky_code));
		assertEquals("本期云购 : " + post.getInt("yungoucishu"), text(screen, R.id.buy_num));
		assertEquals("揭晓时间 : " + post.getString("jiexiaotime"), text(screen, R.id.open_time));
		assertEquals("一元买到苹果6", text(screen, R.id.sd_title));
		assertEquals(post.getString("sd_content"), text(screen, R.id.sd_content));
		// Post 2 is expected to carry three images, each a child of sd_img_layout.
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.sd_img_layout)).getChildCount());
		assertEquals("羡慕嫉妒恨( " + post.getInt("sd_zhan") + " )", text(screen, R.id.zan_num));
		assertEquals("共 " + comments.length() + " 条评论", text(screen, R.id.pinglun));
		final ListView list = screen.findViewById(R.id.pinglun_list);
		// The comment list fills separately from the header, so the test waits until its count
		// equals the server's comment count.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == comments.length()));
		assertEquals(comments.getJSONObject(0).getString("sdhf_content"),
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.pl_content)).getText().toString());
		// Tapping the author's photo must start an activity whose "uid" extra is "2".
		screen.findViewById(R.id.user_photo).performClick();
		assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void aLikeCountsOncePerVisitOnTheScreenAndOnTheServer() throws Exception {
		// The count is read before the screen opens, so the expectation is relative: if sd_zhan
		// were 7, both the screen and the server must end at 8.
		int before = post(4).getInt("sd_zhan");
		ShaiDanInfoActivity screen = open(4);
		screen.findViewById(R.id.zan_layout).performClick();
		// The second click in the same visit must not add another like.
		screen.findViewById(R.id.zan_layout).performClick();
		// the button reads the count once, as one text
		assertEquals(Arrays.asList("羡慕嫉妒恨( " + (before + 1) + " )"), Screens.texts(screen.findViewById(R.id.zan_layout)));
		// The server is updated asynchronously, so the test polls it; a failed request during
		// polling counts as not yet updated.
		assertTrue(Screens.waitFor(() -> {
			try {
				return post(4).getInt("sd_zhan") == before + 1;
			} catch (Exception e) {
				return false;
			}
		}));
		// A fresh visit reads the stored count, which shows the like reached the server.
		assertEquals("羡慕嫉妒恨( " + (before + 1) + " )", text(open(4), R.id.zan_num));
	}

	@Test
	public void aLoggedInMemberCommentsAndTheListReloadsWithIt() throws Exception {
		Screens.logIn("13800000005");
		ShaiDanInfoActivity screen = open(3);
		final ListView list = screen.findViewById(R.id.pinglun_list);
		// The baseline count comes from the server before any comment is added, so earlier runs
		// that left comments on post 3 don't break the test.
		final int before = new JSONArray(Screens.server("getShaidanhuifu", "sd_id", "3")).length();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == before));
		screen.findViewById(R.id.pl_layout).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.publish_layout).getVisibility());
		// Publishing with an empty field must only raise the prompt toast.
		screen.findViewById(R.id.publish).performClick();
		assertEquals("请输入评论内容", Screens.lastToast());

		// The test opens the comment panel again before typing the real comment.
		screen.findViewById(R.id.pl_layout).performClick();
		// nanoTime makes the text unique on every run, so it cannot match a comment left on post 3
		// by an earlier run.
		String words = "充电宝我也想要 " + System.nanoTime();
		((EditText) screen.findViewById(R.id.edit_commet)).setText(words);
		screen.findViewById(R.id.publish).performClick();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == before + 1));
		// The new comment is expected at index before, the end of the reloaded list; with 3
		// earlier comments it is row 3, and it must show the logged-in member's name.
		View mine = list.getAdapter().getView(before, null, list);
		assertEquals(words, ((TextView) mine.findViewById(R.id.pl_content)).getText().toString());
		assertEquals("钱七", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
		// another visit shows it too
		assertEquals("共 " + (before + 1) + " 条评论", text(open(3), R.id.pinglun));
	}

	@Test
	public void loggedOutTheAppAsksToLogInBeforeAComment() {
		// This test never logs in, so clicking to comment must give the login toast and leave the
		// publish panel hidden.
		ShaiDanInfoActivity screen = open(1);
		screen.findViewById(R.id.pl_layout).performClick();
		assertEquals("请登录", Screens.lastToast());
		assertEquals(View.GONE, screen.findViewById(R.id.publish_layout).getVisibility());
	}

	@Test
	public void sharingHandsThePostToTheShareService() throws Exception {
		JSONObject post = post(1);
		// lastShown is cleared first, so a share recorded by an earlier test cannot satisfy the
		// checks.
		OnekeyShare.lastShown = null;
		open(1).findViewById(R.id.fenxiang_layout).performClick();
		OnekeyShare shared = OnekeyShare.lastShown;
		assertEquals(post.getString("sd_title"), shared.title);
		assertEquals(post.getString("sd_content"), shared.text);
		// The share link is built from the post id, and the image from the post's sd_thumbs path.
		assertEquals("https://www.shop.example/app/index.php/mobile/shaidan/detail/1", shared.url);
		assertEquals("http://www.shop.example/statics/uploads/" + post.getString("sd_thumbs"), shared.imageUrl);
		assertEquals("云购", shared.site);
	}

	@Test
	public void theShowOrderListScreensTabsAndPullToRefreshWork() {
		ShaidanActivity screen = Robolectric.buildActivity(ShaidanActivity.class).setup().get();
		Context app = RuntimeEnvironment.getApplication();
		int red = app.getResources().getColor(R.color.red_font_color_eb6176);
		// Each sort tab turns its own label red and shows only its own underline; the other
		// underlines become GONE.
		screen.findViewById(R.id.renqishaidan).performClick();
		assertEquals(red, ((TextView) screen.findViewById(R.id.renqi_text)).getCurrentTextColor());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.red_line_view2).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.red_line_view1).getVisibility());
		screen.findViewById(R.id.pinlunzuiduo).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.red_line_view3).getVisibility());

		View refresh = screen.findViewById(R.id.refresh_view);
		TextView state = refresh.findViewById(R.id.state_tv);
		Screens.settle(100);
		// Event times are taken from SystemClock so they follow the clock the view sees.
		long t = SystemClock.uptimeMillis();
		// DOWN at y=10 and MOVE to y=200 drag the header down 190 px. That is far enough for the
		// header state to ask for release; UP then starts the refresh.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		assertEquals("释放立即刷新", state.getText().toString());
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals("正在刷新...", state.getText().toString());
		// Each 1100 ms settle moves the header one state on: first to success, then back to its
		// idle pull text.
		Screens.settle(1100);
		assertEquals("刷新成功", state.getText().toString());
		Screens.settle(1100);
		assertEquals("下拉刷新", state.getText().toString());

		TextView loadState = refresh.findViewById(R.id.loadstate_tv);
		t = SystemClock.uptimeMillis();
		// DOWN at y=300 and MOVE to y=100 drag upward by 200 px, which drives the footer's load
		// states in the same sequence.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		assertEquals("释放立即加载", loadState.getText().toString());
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals("正在加载...", loadState.getText().toString());
		Screens.settle(1100);
		assertEquals("加载成功", loadState.getText().toString());
	}
}
