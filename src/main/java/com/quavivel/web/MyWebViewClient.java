package com.quavivel.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 网页在本WebView中打开，加载时显示进度条
 */
public class MyWebViewClient extends WebViewClient {

	private Context context;
	private ProgressBar progressBar;
	private WebView webView;

	public MyWebViewClient(Context context, ProgressBar progressBar, WebView webView) {
		this.context = context;
		this.progressBar = progressBar;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		webView.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}
