/*
 * Shows a shared post as a web page. The "id" extra is appended to the detail address and loaded
 * into a WebView with JavaScript, built-in zoom and a wide viewport enabled, and MyWebViewClient
 * is given the progress bar.
 */
package com.quavivel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import valvadex.ai_8554938.new2.R;

import com.quavivel.web.MyWebViewClient;

/**
 * 晒单的网页详情
 */
public class ShaiDanInfoWebActivity extends Activity implements View.OnClickListener {

	private String goodsId;
	
	private String URL;
	
	ProgressBar mProgressBar;
	
	private ImageView backImage;//返回
	
	private Context context;
	
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shai_dan_info_web_activity);
		context  = this;
		
		initView();
		
		Log.i("text", "web晒单");
		initWebView();
		
	}
	
	
	/**
	 * 初始化
	 */
	private void initView() {
		backImage = (ImageView)findViewById(R.id.back_image);
		backImage.setOnClickListener(this);
	}
	
	/**
	 * The settings and the client must be applied before loadUrl so that the first page load uses
	 * them.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mProgressBar = (ProgressBar)findViewById(R.id.mProgress);
		webView = (WebView) findViewById(R.id.webview);
		goodsId = getIntent().getStringExtra("id");
		URL = "https://www.shop.example/app/index.php/mobile/shaidan/detail/"+goodsId;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new MyWebViewClient(context, mProgressBar, webView));
		webView.loadUrl(URL);
	}
	
	//点击返回上一页面而不是退出浏览器  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key walks the WebView history first; only when there is no earlier page does
        // the default handling run, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
        	webView.goBack();
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }  
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_image:
			finish();
			break;
		}
		
	}
	
	
}
