/*
 * Shows the settings screen, filling in the app version and the total cache size when the screen
 * is created. One click handler routes the rows to personal settings, help, cache clearing or
 * logout. Clearing the cache measures the size again through DataCleanManager, and a failed
 * measurement only prints its stack trace.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.utils.DataCleanManager;

public class SettingActivity extends Activity implements View.OnClickListener {

	private Context context;
	private RelativeLayout banben, huancun, geren, wenti;
	private ImageView back_image;
	private TextView tv_bb, tv_hc;
	private RelativeLayout backLogin;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		this.context = this;
		// initView must run first, because initData and initEvent both use the views it looks up.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		geren = (RelativeLayout) findViewById(R.id.geren);
		back_image = (ImageView) findViewById(R.id.back_image);
		wenti = (RelativeLayout) findViewById(R.id.wenti);
		banben = (RelativeLayout) findViewById(R.id.banben);
		huancun = (RelativeLayout) findViewById(R.id.huancun);
		backLogin = (RelativeLayout) findViewById(R.id.backLogin);
		tv_bb = (TextView) findViewById(R.id.tv_bb);
		tv_hc = (TextView) findViewById(R.id.tv_hc);

	}

	private void initEvent() {
		geren.setOnClickListener(this);
		back_image.setOnClickListener(this);
		wenti.setOnClickListener(this);
		banben.setOnClickListener(this);
		huancun.setOnClickListener(this);
		backLogin.setOnClickListener(this);
	}

	private void initData() {
		String versionName = getVersionName();
		// The version is shown with a leading v, so a versionName of 2.3 displays as v2.3.
		tv_bb.setText("v" + versionName);
		try {
			// If measuring throws, the stack trace is printed and tv_hc keeps whatever text the
			// layout gave it.
			String totalCacheSize = DataCleanManager.getTotalCacheSize(context);
			tv_hc.setText(totalCacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;

		case R.id.geren:
			startActivity(new Intent(context, PersonalSettings.class));
			break;
		case R.id.wenti:
			startActivity(new Intent(context, HelpActivity.class));

			break;
		case R.id.huancun:
			// The cache is cleared first and then measured again, so the label shows the size left
			// after clearing.
			DataCleanManager.clearAllCache(context);
			try {
				String totalCacheSize = DataCleanManager
						.getTotalCacheSize(context);
				tv_hc.setText(totalCacheSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Logout writes an empty code and a uid of 0 rather than removing the keys. It stores
		// index 5 before returning to QuavivelActivity, and finish keeps this screen out of the back
		// stack.
		case R.id.backLogin:
			SharedPreferences sp = context.getSharedPreferences("user",
					MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("code", "");
			edit.putInt("uid", 0);
			edit.commit();
			Intent intent1 = new Intent(context, QuavivelActivity.class);
			SpUtils.saveData(context, "index", 5);
			startActivity(intent1);
			finish();
			break;

		default:
			break;
		}

	}

	private String getVersionName() {
		// Returned only when the package lookup throws NameNotFoundException; otherwise
		// packInfo.versionName replaces it.
		String version = "V5.01";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
