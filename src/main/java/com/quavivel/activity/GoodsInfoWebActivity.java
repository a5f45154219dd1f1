/*
 * Shows a goods detail page in a WebView, building its address from a fixed base path plus the
 * "id" extra. MyWebViewClient receives the progress bar and the WebView. The back key first steps
 * back through the WebView's history and leaves the activity only when there is no history left,
 * while the back image always closes it.
 */
package com.quavivel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import valvadex.ai_8554938.new2.R;

import com.quavivel.web.MyWebViewClient;

public class GoodsInfoWebActivity extends Activity implements View.OnClickListener {

	ProgressBar mProgressBar;

	private Context context;
	private ImageView backImage;
	//获取商品ID，用拼接成字符串
	private String goodsId;
	//前半段的域名
	private String URL;
	//获取的指定网页
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_web_activity);
		context = this;
		initView();
		initWebView();
	}
	//初始化控件
	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		backImage.setOnClickListener(this);
	}

	//初始化网页
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mProgressBar = (ProgressBar) findViewById(R.id.mProgress);
		webView = (WebView) findViewById(R.id.webview);
		goodsId = getIntent().getStringExtra("id");
		URL = "https://www.shop.example/app/index.php/mobile/mobile/item/";
		// If the "id" extra is absent, string concatenation appends the text "null" to the path.
		URL += goodsId;
		WebSettings webSeting = webView.getSettings();  
		webSeting.setJavaScriptEnabled(true);   // 支持JS  
		webView.getSettings().setBuiltInZoomControls(true); //设置支持缩放  
		// A wide viewport makes the page use its own viewport width instead of the screen width,
		// and the built-in zoom controls let the user scale it.
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new MyWebViewClient(context, mProgressBar,
				webView));
		//从链接加载页面
		webView.loadUrl(URL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity stays open while pages remain in the
		// WebView's history.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		}
	}
}
