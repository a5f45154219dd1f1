/*
 * First step of password recovery: takes a non-blank, trimmed account, passes it as extra "num" to
 * ForgetPwdActivity and closes itself so Back does not return here.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

/**
 * 找回密码第一步：输入账号，再到 ForgetPwdActivity 获取验证码
 */
public class YanZhengNumActivity extends Activity implements View.OnClickListener {

	private Context context;
	private ImageView back_image;
	private EditText account_num;
	private Button bt_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yanzhengnum);
		context = this;
		initView();
		// Listeners are set after initView because they need the views it finds.
		initEvent();
	}

	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		account_num = (EditText) findViewById(R.id.account_num);
		bt_add = (Button) findViewById(R.id.bt_add);
	}

	private void initEvent() {
		back_image.setOnClickListener(this);
		bt_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.bt_add:
			String num = account_num.getText().toString().trim();
			// There is no format check; any non-blank text goes on, while blank or spaces-only
			// input gets a toast.
			if (num.equals("")) {
				Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, ForgetPwdActivity.class);
				intent.putExtra("num", num);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
