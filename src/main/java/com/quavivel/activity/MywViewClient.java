/*
 * Keeps link navigation inside the same WebView and shows the given progress bar from each page
 * start until that page finishes.
 */
package com.quavivel.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 支付页面的WebViewClient：链接在本WebView中打开，加载时显示进度条
 */
public class MywViewClient extends WebViewClient {

	private ProgressBar progressBar;

	public MywViewClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this WebView instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// GONE, unlike INVISIBLE, frees the space the bar took in the layout.
		progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}
