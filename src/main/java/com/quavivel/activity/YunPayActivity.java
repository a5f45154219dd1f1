/*
 * Pays for a cart through a server-side page shown in a WebView. onCreate takes the user id and
 * cart list as strings from the launching Intent. initData posts them, together with an MD5 digest
 * of a key string, to a fixed payment endpoint. Navigation to the account balance page counts as
 * success. A dialog confirms it, and its button stores a flag through SpUtils before closing the
 * activity.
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

public class YunPayActivity extends Activity implements View.OnClickListener{

	private Context context;
	private String path;
	private WebView webView;
	private ProgressBar progressBar;
	private String uid;
	private String cartlist;
	private ImageView back_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunpay);
		context = this;
		path = "https://www.shop.example/goufantian/index.php/myapp/index/yun_pay";
		Intent intent = getIntent();
		// getStringExtra returns null when an extra is absent, and string concatenation then posts
		// the literal text "null" for that field.
		uid = intent.getStringExtra("uid");
		cartlist = intent.getStringExtra("cartlist");
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initData() {
		String key ="YOUR_ANDROID_KEY";
		key = md5(key);
		// Fields are joined as name=value pairs separated by '&'. The values are inserted as
		// given, without URL-encoding.
		String data = "uid=" + uid + "&cartlist=" + cartlist + "&AndroidMiYao=" + key;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.postUrl(path, EncodingUtils.getBytes(data, "utf-8"));
		webView.setWebViewClient(new MywViewClient(progressBar){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Reaching the balance page means the payment went through
				if("https://www.shop.example/goufantian/index.php/member/home/userbalance".equals(url)){
					new AlertDialog.Builder(context).setTitle("支付信息")
					.setMessage("支付成功！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag is stored under "isChenggong", a separate key from the
							// "isChongzhi" key that the top-up screen writes.
							SpUtils.saveData(context, "isChenggong", true);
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
	
	// MD5 hex digest, the same as the launcher's
	public static String md5(String inputStr) {
		return QuavivelActivity.md5(inputStr);
	}
}
