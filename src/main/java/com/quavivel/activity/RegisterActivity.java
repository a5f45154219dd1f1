/*
 * Takes an account and password, checks that the account looks like a mobile number or contains
 * "@", then registers it in the background through RegisterWS by phone or by email. The returned
 * state string decides between going on to MobilePCodeActivity with the account and message code,
 * or showing a toast. The fields accountStr, pswStr and stataCode link the steps: onClick sets the
 * inputs, the task fills stataCode, and judgeState reads both.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.service.RegisterWS;
import com.quavivel.web.entity.StataCodeEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.HashMap;

/**
 * 注册：手机号或邮箱加密码，成功后到 MobilePCodeActivity 输入验证码
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private Context context;
	private ImageView back_image;
	private EditText account_num, pass_word;
	private TextView register;

	private RegisterWS mRegisterWS;
	private HashMap<String, Object> resultMap;
	private StataCodeEntity stataCode;
	private String accountStr, pswStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		context = this;
		mRegisterWS = new RegisterWS(context);
		resultMap = new HashMap<String, Object>();
		initView();
		initEvent();
	}

	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		account_num = (EditText) findViewById(R.id.account_num);
		pass_word = (EditText) findViewById(R.id.pass_word);
		register = (TextView) findViewById(R.id.register);
	}

	private void initEvent() {
		back_image.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.register:
			accountStr = account_num.getText().toString().trim();
			// The password is not trimmed, so spaces count; only an empty password is refused.
			pswStr = pass_word.getText().toString();
			if (accountStr.equals("") || pswStr.equals("")) {
				Toast.makeText(context, "请输入账号和密码", Toast.LENGTH_SHORT).show();
			} else if (!accountStr.matches("[1][3578]\\d{9}") && !accountStr.contains("@")) {
				Toast.makeText(context, "请输入正确的手机号或邮箱", Toast.LENGTH_SHORT).show();
			} else if (NetworkUtil.IsNet(context)) {
				new RegisterTask().execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 注册异步任务：手机号走 register，邮箱走 emailRegister
	 */
	class RegisterTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			stataCode = new StataCodeEntity();
			// The same "@" test as in onClick chooses the route, so any account that passed as an
			// email goes to emailRegister.
			if (accountStr.contains("@")) {
				mRegisterWS.emailRegister(resultMap, accountStr, pswStr, stataCode);
			} else {
				mRegisterWS.register(resultMap, accountStr, pswStr, stataCode);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// judgeState runs on the UI thread, where toasts and starting an activity are allowed.
			judgeState(stataCode.getStataCode());
		}
	}

	private void judgeState(String state) {
		// States "3" and "4" are handled alike; the message code from the same response travels as
		// extra "msgCode", and the account under the key "accoutStr", spelled as here.
		if ("3".equals(state) || "4".equals(state)) {
			Toast.makeText(context, "验证码已发送，请输入验证码", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, MobilePCodeActivity.class);
			intent.putExtra("accoutStr", accountStr);
			intent.putExtra("msgCode", stataCode.getMsgCode());
			startActivity(intent);
			finish();
		} else if ("1".equals(state)) {
			Toast.makeText(context, "该账号已注册，请直接登录", Toast.LENGTH_SHORT).show();
		} else if (state == null) {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "请输入正确的手机号或邮箱", Toast.LENGTH_SHORT).show();
		}
	}
}
