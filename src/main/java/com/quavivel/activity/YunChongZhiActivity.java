/*
 * Shows a server-side top-up page in a WebView and records success. onCreate reads the user id and
 * amount from the launching Intent and binds the views. initData then posts both values as a form
 * body to a fixed endpoint. When the page navigates to the account balance page, a dialog confirms
 * the top-up, and its button stores a flag through SpUtils before closing the activity.
 */
package com.quavivel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import valvadex.ai_8554938.new2.R;

import com.quavivel.web.entity.SpUtils;

import org.apache.http.util.EncodingUtils;

public class YunChongZhiActivity extends Activity implements View.OnClickListener{

	private Context context;
	private int uid;
	private int money;
	private String path;
	private WebView webView;
	private ProgressBar progressBar;
	private ImageView back_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunchongzhi);
		this.context = this;
		Intent intent = getIntent();
		// Missing extras default to 0, so uid and money are then posted as 0 instead of failing.
		this.uid = intent.getIntExtra("uid", 0);
		this.money = intent.getIntExtra("money", 0);
		this.path = "https://www.shop.example/goufantian/index.php/myapp/index/yun_pay_addmoney";
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled") private void initData() {
		// Form-encoded body: uid 7 and money 50 give "uid=7&money=50". Both values are ints, so no
		// escaping is needed.
		String postData = "uid=" + uid + "&money=" + money;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.postUrl(path, EncodingUtils.getBytes(postData, "utf-8"));
		// The override only watches for the balance URL. Whether the WebView still loads each URL
		// is left to the MywViewClient superclass, which also receives the progress bar.
		webView.setWebViewClient(new MywViewClient(progressBar){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Reaching the balance page means the top-up went through
				if("https://www.shop.example/goufantian/index.php/member/home/userbalance".equals(url)){
					new AlertDialog.Builder(context).setTitle("充值信息")
					.setMessage("充值成功！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag is written only when the user confirms the dialog, not when
							// the balance page is first reached.
							SpUtils.saveData(context, "isChongzhi", true);
							finish();
						}
					}).show();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		back_image = (ImageView) findViewById(R.id.back_image);
		webView = (WebView) findViewById(R.id.webView);
		back_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
