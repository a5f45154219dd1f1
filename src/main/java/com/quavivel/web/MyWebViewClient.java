/*
 * Gives MywViewClient a constructor that takes a context, progress bar and WebView, and forwards
 * the progress bar to MywViewClient's constructor.
 */
package com.quavivel.web;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quavivel.activity.MywViewClient;

/**
 * 网页在本WebView中打开，加载时显示进度条，同 MywViewClient
 */
public class MyWebViewClient extends MywViewClient {

	public MyWebViewClient(Context context, ProgressBar progressBar, WebView webView) {
		super(progressBar);
	}
}
