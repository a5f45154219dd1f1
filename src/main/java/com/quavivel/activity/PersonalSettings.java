/*
 * Reads the stored uid, fetches the full profile through AllUserWS on a background task, and fills
 * avatar, nickname, experience, id, phone and email when it returns. The address row opens
 * ShippingAddress. Without a network connection only a toast is shown and the fields keep their
 * layout text.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.service.AllUserWS;
import com.quavivel.web.entity.AllUserEntity;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.RoundImage;

import java.util.HashMap;

/**
 * 个人设置：头像、昵称、经验值、用户ID、手机、邮箱，收货地址
 */
public class PersonalSettings extends Activity implements View.OnClickListener {

	private Context context;
	private ImageView back_image;
	private RoundImage user_photo;
	private TextView tv_nc, tv_jyz, tv_userid, tv_phone, tv_email;
	private RelativeLayout address;

	private AllUserEntity userInfo;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingspersonal);
		context = this;
		// Falls back to 0 when no uid is stored, and that 0 is still used for the request.
		uid = getSharedPreferences("user", MODE_PRIVATE).getInt("uid", 0);
		initView();
		initData();
	}

	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		user_photo = (RoundImage) findViewById(R.id.user_photo);
		tv_nc = (TextView) findViewById(R.id.tv_nc);
		tv_jyz = (TextView) findViewById(R.id.tv_jyz);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		address = (RelativeLayout) findViewById(R.id.address);
		back_image.setOnClickListener(this);
		address.setOnClickListener(this);
	}

	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			new UserInfoTask().execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.address:
			startActivity(new Intent(context, ShippingAddress.class));
			break;
		}
	}

	class UserInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The entity is created and filled on the worker thread and read in onPostExecute,
			// which runs on the UI thread after doInBackground returns.
			userInfo = new AllUserEntity();
			new AllUserWS(context).getUserInfo(new HashMap<String, Object>(), uid, userInfo);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null username is taken to mean no profile was filled, so nothing on screen
			// changes; the other fields are not checked one by one.
			if (userInfo.getUsername() == null) {
				return;
			}
			// The profile's image path is appended to a fixed upload base address, and BitmapUtils
			// loads the picture into the round image view in the background.
			new BitmapUtils(context).display(user_photo, "http://www.shop.example/statics/uploads/" + userInfo.getImg());
			tv_nc.setText(userInfo.getUsername());
			// Numbers are turned into strings with + "" so setText takes them as text rather than
			// as a string resource id.
			tv_jyz.setText(userInfo.getJingyan() + "");
			tv_userid.setText(userInfo.getUid() + "");
			tv_phone.setText(userInfo.getMobile());
			tv_email.setText(userInfo.getEmail());
		}
	}
}
