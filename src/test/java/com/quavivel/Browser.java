package com.quavivel;

import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;

/**
 * Robolectric's WebView has no engine. This shadow (given with @Config(shadows = Browser.class)) keeps what a screen
 * posts, and run() does what the engine would: send it to the page's server and follow its redirect.
 */
@Implements(WebView.class)
public class Browser extends ShadowWebView {

	private String postedUrl;
	private byte[] postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		postedData = postData;
	}

	public static String postedUrl(WebView view) {
		return ((Browser) shadowOf(view)).postedUrl;
	}

	/** Loads what the screen posted; the page's text is returned. */
	public static String run(WebView view) throws Exception {
		Browser browser = (Browser) shadowOf(view);
		HttpURLConnection conn = (HttpURLConnection) new URL(browser.postedUrl).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(browser.postedData);
		}
		if (conn.getResponseCode() != 302) {
			String page = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			view.loadDataWithBaseURL(browser.postedUrl, page, "text/html", "utf-8", null);
			return page;
		}
		URL next = new URL(new URL(browser.postedUrl), conn.getHeaderField("Location"));
		HttpURLConnection get = (HttpURLConnection) next.openConnection();
		get.setRequestProperty("Cookie", conn.getHeaderField("Set-Cookie"));
		String page = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// the engine asks the client before it follows the redirect
		browser.getWebViewClient().shouldOverrideUrlLoading(view, next.toString());
		view.loadUrl(next.toString());
		return page;
	}
}
