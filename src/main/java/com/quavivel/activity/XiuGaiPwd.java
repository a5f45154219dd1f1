/*
 * Lets the user set a new password. The two entered values must be non-empty and equal; the first
 * is then posted to the server together with the account taken from the "num" extra, and the JSON
 * reply is shown to the user. The submit button is disabled while a request runs. It is re-enabled
 * only on a network failure or a non-success status, so after a successful reset it stays
 * disabled.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuGaiPwd extends Activity implements View.OnClickListener {
	private Button bt_add, bt_fanhui;
	private EditText account_num, account_num2;
	private ImageView back_image;

	private Context context;
	private String num, psw, psw1;
	private JSONObject jsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaipsd);
		context = this;
		Intent intent = getIntent();
		// This is the account name sent as the "name" field of the reset request. It is null if
		// the launching intent carried no such extra, and nothing here checks for that.
		num = intent.getStringExtra("num");
		initView();
		initEvent();
	}

	private void initEvent() {
		bt_add.setOnClickListener(this);
		bt_fanhui.setOnClickListener(this);
	}

	private void initView() {
		account_num = (EditText) findViewById(R.id.account_num);
		account_num2 = (EditText) findViewById(R.id.account_num2);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_fanhui = (Button) findViewById(R.id.bt_fanhui);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add:
			psw = account_num.getText().toString();
			psw1 = account_num2.getText().toString();
			if (!TextUtils.isEmpty(psw) && !TextUtils.isEmpty(psw1)) {
				if (psw.equals(psw1)) {
					// Disabling the button before sending blocks a second submit while the request
					// is running; the callbacks in sendXiuGai decide whether it is enabled again.
					bt_add.setEnabled(false);
					sendXiuGai(psw);
					hintKbOne();
				} else {
					Toast.makeText(context, "两次密码要一致！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_fanhui:
			finish();
			break;

		default:
			break;
		}
	}


	/**
	 * 重置密码
	 * 
	 * @param psw 新密码
	 */
	private void sendXiuGai(String psw) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", num);
		params.addBodyParameter("userpassword", psw);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/goufantian/index.php/myapp/index/resetpassword", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result.result != null) {
							String json = result.result;
							try {
								// The reply is parsed into the shared jsonObject field, which is
								// overwritten by each new response.
								jsonObject = new JSONObject(json);
								// get returns an Object, so this match needs the field to be the
								// JSON string "1". A numeric 1 or any other value takes the else
								// branch, which shows "msg" as a toast.
								if ("1".equals(jsonObject.get("statu"))) {
									new AlertDialog.Builder(context)
											.setTitle("修改密码")
											.setMessage(
													(String) jsonObject
															.get("msg"))
											.setPositiveButton("确定", null)
											.show();
								} else {
									Toast.makeText(context,
											(String) jsonObject.get("msg"), Toast.LENGTH_SHORT)
											.show();
									bt_add.setEnabled(true);
								}
							} catch (JSONException e) {
								// On malformed JSON only the stack trace is printed, and neither
								// branch above runs, so the button is not re-enabled.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						// A network failure restores the button so the user can submit again.
						bt_add.setEnabled(true);
					}
				});
	}

	/**
	 * 隐藏键盘
	 */
	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm.isActive()) {
			// toggleSoftInput flips the keyboard's state rather than only hiding it, so it closes
			// the keyboard when it is open. It runs only when the manager reports an active input.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
}
