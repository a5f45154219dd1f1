/*
 * Runs a password-reset check for the account passed as the "num" extra: one button asks the
 * server to send a check code, and another posts the typed code for verification. isFsong gates
 * submission; it starts empty and becomes "ok" once a code has been requested, while a 60-second
 * CountDownTimer keeps the request button disabled. When the verify call returns a "statu" of "1",
 * the user moves to XiuGaiPwd with the same account and this screen closes; other replies
 * re-enable the submit button. Both requests go through xUtils HttpUtils, and their callbacks
 * update widgets on this screen.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

public class ForgetPwdActivity extends Activity {
	private String isFsong;
	private ImageView back_image;
	private Context context;
	private TextView account_num;
	private String num;
	private EditText edit_code;
	private Button bt_yanzhengma;
	private Button bt_add;
	private CountDownTimer timer;//计时器
	private String inputCode;//获取验证
	private TextView tv_daojishi;
	private String zhanghao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_forgetpwd);
		context = this;
		num=getIntent().getStringExtra("num");
		initView();
		initEvent();
		// isFsong is set after initEvent registers the listeners, but no click can arrive before
		// onCreate returns, so the submit handler never sees it null.
		isFsong="";
		account_num.setText("账号："+num);
	}

	private void initEvent() {
		back_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ForgetPwdActivity.this.finish();
			}
		});
		// 60000 ms in total with 1000 ms ticks, so the label counts down in whole seconds from
		// about 60; onFinish restores the label and re-enables the button.
		timer=new CountDownTimer(60000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			bt_yanzhengma.setText(millisUntilFinished / 1000+"秒后可重发");
			bt_yanzhengma.setEnabled(false);
			}
			
			@Override
			public void onFinish() {
				bt_yanzhengma.setEnabled(true);
				bt_yanzhengma.setText("获取验证码");
			}
		};
		
		//获取验证码点击事件
		bt_yanzhengma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendQingqiu();
				// The timer starts and isFsong becomes "ok" at once, without waiting for the
				// request's result; if the request later fails, onFailure resets the button but
				// isFsong stays "ok".
				timer.start();
				isFsong="ok";
			}
			
		});
		//提交验证码点击事件
		bt_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isFsong.equals("ok")) {
					inputCode = edit_code.getText().toString();
					if (inputCode != null && inputCode.length() > 0) {
						// Disabling submit stops a second verification request while one is in
						// flight; a failure or a non-"1" status re-enables it, and success leaves
						// the screen.
						bt_add.setEnabled(false);
						isTrue();
					} else {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "请发送验证码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	//开启子线程，判断验证码是否正确
	private void isTrue(){
		// 开子线程发起网络请求
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", num);
		params.addBodyParameter("checkcode", inputCode);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.shop.example/goufantian/index.php/myapp/index/isTrue",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							String json = responseInfo.result;
							if (json != null) {// 判断得到的结果是否为空
								try {
									JSONObject jsonObject = new JSONObject(json);
									// "1".equals matches only the JSON string "1"; a numeric 1
									// would be read as an Integer and take the else branch.
									if ("1".equals(jsonObject.get("statu"))) {
										Toast.makeText(context,
												(String) jsonObject.get("msg"),
												Toast.LENGTH_SHORT).show();
										Intent intent=new Intent(context,XiuGaiPwd.class);
										intent.putExtra("num",num);
										startActivity(intent);
										ForgetPwdActivity.this.finish();
									} else {
										Toast.makeText(context,
												(String) jsonObject.get("msg"),
												Toast.LENGTH_SHORT).show();
										bt_add.setEnabled(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						bt_add.setEnabled(true);
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the button after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		account_num = (TextView) findViewById(R.id.account_num);
		edit_code = (EditText) findViewById(R.id.edit_code);
		bt_yanzhengma = (Button) findViewById(R.id.bt_yanzhengma);
		bt_add = (Button) findViewById(R.id.bt_add);
	}
	// 开子线程发起网络请求
		private void sendQingqiu() {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("name", num);
			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							"https://www.shop.example/goufantian/index.php/myapp/index/findCheck",
							params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String code;
									if (responseInfo.result != null) {
										String json = responseInfo.result;
										try {
											JSONObject jsonObject = new JSONObject(
													json);
											code = (String) jsonObject
													.get("statu");
											// Only a "1" status shows the server's message; any
											// other status is ignored and the countdown keeps
											// running.
											if ("1".equals(code)) {
												Toast.makeText(
														context,
														(String) jsonObject
																.get("msg"),
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
									// cancel stops further ticks, and calling onFinish directly
									// restores the button at once, so the user can request again
									// without waiting out the 60 seconds.
									timer.cancel();
									timer.onFinish();
								}
							});
		}
	
}
