/*
 * Checks a verification code the user types for an account passed in by intent, then reports the
 * check to a registration web service. onCreate reads the account and the expected code from the
 * intent extras and wires the views. Tapping the confirm button compares the account plus the
 * typed code against the expected value; on a match it runs a background task for a phone number
 * or for an email address. Each task passes RegisterWS the shared resultMap, the account, the
 * typed code and a fresh StataCodeEntity, and its onPostExecute calls judgeCode, which reads that
 * entity on the UI thread. A 60-second CountDownTimer, started from the resend button, keeps
 * resend disabled until it finishes.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.service.RegisterWS;
import com.quavivel.web.entity.StataCodeEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobilePCodeActivity extends Activity implements View.OnClickListener{
	private ImageView backImage;
	private Button resend;
	private StataCodeEntity statusCode;
	private RegisterWS mRegisterWS;
	private Context context;
	private Button okNext;
	private EditText editMsgCode;
	private HashMap<String, Object> resultMap;
	private String editMsgCodeStr;
	private String accoutStr;
	private String msgCode;
	private TextView tv_time;
	// 进度条时间是60秒
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		public void onTick(long millisUntilFinished) {
			tv_time.setText("如未收到验证短信,请在" + millisUntilFinished / 1000 + "秒后点击重新发送");
			resend.setEnabled(false);
		}

		public void onFinish() {
			resend.setEnabled(true);
			resend.setText("重新发送");
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilep_code_activity);
		context = this;
		resultMap = new HashMap<String, Object>();
		mRegisterWS = new RegisterWS(context);
		statusCode = new StataCodeEntity();
		accoutStr = getIntent().getStringExtra("accoutStr");
		msgCode = getIntent().getStringExtra("msgCode");
		initView();
	}
	@Override
	protected void onDestroy() {
		// Cancelling here stops further ticks from writing to views after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}
	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		backImage = (ImageView) findViewById(R.id.back_image);
		editMsgCode = (EditText) findViewById(R.id.msg_code);
		okNext = (Button) findViewById(R.id.ok_next);
		resend = (Button)findViewById(R.id.re_send);
		backImage.setOnClickListener(this);
		okNext.setOnClickListener(this);
		resend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Drawable drawable= context.getResources().getDrawable(R.drawable.red_round_bt);
				resend.setBackgroundDrawable(drawable);
				// Swaps the button background and starts the countdown; the first tick disables
				// the button until onFinish.
				timer.start();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.ok_next:
			editMsgCodeStr = editMsgCode.getText().toString();
			if(editMsgCodeStr.equals("")){
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else{
				// The expected value is the account followed by the code. Account 13812345678 with
				// typed 4321 must equal a msgCode of 138123456784321. An empty field is rejected
				// before this point.
				String aaa = accoutStr + editMsgCodeStr;
				if(aaa.equals(msgCode)){
					//手机
					if(isMobile(accoutStr)){
						if(NetworkUtil.IsNet(context)){
							SendMsgCodeTask SendMsgCodeTask = new SendMsgCodeTask();
							SendMsgCodeTask.execute();
						}else{
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					}
					//邮箱
					if(isEmail(accoutStr)){
						if(NetworkUtil.IsNet(context)){
							SendEmailCodeTask SendEmailCodeTask = new SendEmailCodeTask();
							SendEmailCodeTask.execute();
						}else{
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(context, "您的验证码输入错误，请从新输入", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		
		}
		
		
	}
	private void judgeCode() {
		// Success is the status string "1": it shows a toast, closes the screen and hides the
		// keyboard. Any other value asks the user to resend. This is called only from the tasks'
		// onPostExecute, after statusCode has been replaced and handed to the service call.
		if(statusCode.getStataCode().equals("1")){
			Toast.makeText(context, "验证成功，请点击登录", Toast.LENGTH_SHORT).show();
			finish();
			hintKbOne();
		}else{
			Toast.makeText(context, "您的验证码不对，请从新发送", Toast.LENGTH_SHORT).show();
		}
		
	}
	/*
	 * 正则表达式*/
	 private boolean isMobile(String mobiles) {
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8，"\\d{9}"代表后面是9个0-9的数字，总共11为
        // Null or empty input returns false before matching. For example, 13812345678 matches and
        // 12812345678 fails on the second digit.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }

    }

    private boolean isEmail(String email) {
        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";// 电子邮件
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

	/**
	 * 调用的发送邮箱验证码的线程
	 * SendEmailCodeTask extends AsyncTask<String, Integer, String>
	 */
	class SendEmailCodeTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Replacing the shared field before the call means judgeCode reads the entity handed
			// to this request, not one left from an earlier attempt.
			statusCode = new StataCodeEntity();
			mRegisterWS.sendEmailCode(resultMap,accoutStr,editMsgCodeStr,statusCode);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			judgeCode();
		}
	}
	/**
	 * 调用的发送手机验证码的线程
	 * SendMsgCodeTask extends AsyncTask<String, Integer, String>
	 */
	class SendMsgCodeTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			statusCode = new StataCodeEntity();
			mRegisterWS.sendMsgCode(resultMap,accoutStr,editMsgCodeStr,statusCode);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			judgeCode();
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
		} 
	}

}
