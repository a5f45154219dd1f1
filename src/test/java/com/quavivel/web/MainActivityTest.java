/*
 * Robolectric tests of MainActivity, a WebView shell with bottom tabs, refresh and back buttons, a
 * progress bar and a share popup. The tests look at the WebView through its Robolectric shadow:
 * the last loaded URL, reload and goBack counts, and the installed WebViewClient and
 * WebChromeClient. The private fields menuWindow and wxApi are read by reflection. Clicking a
 * share button must leave the page URL and scene in the WeChat SDK API's last request.
 */
package com.quavivel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String BASE = "https://www.shop-host.example/app/index.php/mobile/";

	private MainActivity activity;
	private WebView web;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = activity.findViewById(R.id.web);
	}

	private int icon(int id) {
		// Returns the drawable resource the icon was created from, so selected and normal icons
		// can be told apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bottomIconsLoadTheirPagesAndMarkTheSelectedOne() {
		int[] tabs = { R.id.home, R.id.start, R.id.jixi, R.id.gowu, R.id.user };
		String[] pages = { "mobile/", "mobile/glist", "mobile/lottery", "cart/cartlist", "user/login" };
		String[] titles = { "首页", "全部", "揭晓", "购物车", "我的" };
		int[][] icons = { { R.drawable.icon_home_nor, R.drawable.icon_home_pre },
				{ R.drawable.icon_shop_nor, R.drawable.icon_shop_pre }, { R.drawable.icon_jixi_nor, R.drawable.icon_jixi_pre },
				{ R.drawable.icon_gowu_nor, R.drawable.icon_gowu_pre }, { R.drawable.icon_user_nor, R.drawable.icon_user_pre } };
		// After each click, only that tab shows its "pre" icon and every other tab shows its "nor"
		// icon. The URL and title must match the clicked tab.
		for (int t = 0; t < tabs.length; t++) {
			activity.findViewById(tabs[t]).performClick();
			assertEquals(BASE + pages[t], shadowOf(web).getLastLoadedUrl());
			assertEquals(titles[t], ((TextView) activity.findViewById(R.id.title)).getText().toString());
			for (int i = 0; i < tabs.length; i++) {
				assertEquals(icons[i][i == t ? 1 : 0], icon(tabs[i]));
			}
		}
	}

	@Test
	public void refreshReloadsAndBackGoesBack() {
		activity.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Two history entries give goBack somewhere to return to. After the click, the URL must be
		// the earlier one.
		shadowOf(web).pushEntryToHistory(BASE + "mobile/");
		shadowOf(web).pushEntryToHistory(BASE + "mobile/glist");
		activity.findViewById(R.id.back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(BASE + "mobile/", web.getUrl());
	}

	@Test
	public void linksStayInTheWebViewWithTheProgressBarWhileLoading() {
		ProgressBar progress = activity.findViewById(R.id.mProgress);
		// The client must take over the link (returning true) and load it in the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE + "mobile/item/3"));
		assertEquals(BASE + "mobile/item/3", shadowOf(web).getLastLoadedUrl());
		// The progress bar shows while a page is loading and hides once it is finished.
		shadowOf(web).getWebViewClient().onPageStarted(web, BASE, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, BASE);
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void pageAlertSharesItsUrlToAFriendOrTheTimeline() {
		int[] buttons = { R.id.btn_take_photo, R.id.btn_pick_photo };
		int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		for (int i = 0; i < 2; i++) {
			String url = "https://www.shop-host.example/app/index.php/mobile/mobile/item/" + i;
			// The alert message is the URL to share. The empty JsResult subclass only completes
			// the call.
			shadowOf(web).getWebChromeClient().onJsAlert(web, BASE, url, new JsResult(r -> {
			}) {
			});
			PopupWindow popup = ReflectionHelpers.getField(activity, "menuWindow");
			assertTrue(popup.isShowing());
			// The first button shares to a chat session and the second to the timeline. Either
			// click closes the popup.
			popup.getContentView().findViewById(buttons[i]).performClick();
			assertTrue(!popup.isShowing());
			// The not-installed API records the last request sent, which makes its URL and scene
			// checkable.
			WXAPIFactory.NotInstalledApi wx = ReflectionHelpers.getField(activity, "wxApi");
			assertEquals(url, wx.lastReq.message.mediaObject.webpageUrl);
			assertEquals(scenes[i], wx.lastReq.scene);
		}
	}
}
