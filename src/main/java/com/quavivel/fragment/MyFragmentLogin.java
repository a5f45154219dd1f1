/*
 * Shows the login screen of the "my" tab: it slides a header image into place, checks that the
 * account and password fields are filled, and starts a login when the network is up. A tap on the
 * login button copies the field text into accountStr and pswStr and runs LoginTask. LoginTask
 * passes those values, with resultMap and user, to LoginWS off the main thread, then calls
 * judgeState on the main thread. judgeState acts only on the state code stored under "code" in the
 * "user" SharedPreferences, so that key must be written before it runs; loginTask is one writer,
 * and it commits the code before calling judgeState itself. The other two buttons open the
 * password-reset and registration screens.
 */
package com.quavivel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivel.activity.MobilePCodeActivity;
import com.quavivel.activity.RegisterActivity;
import com.quavivel.activity.YanZhengNumActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.service.LoginWS;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.entity.UserEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Description: 我的界面的登录页面
 */
public class MyFragmentLogin extends Fragment implements View.OnClickListener {

	private View mView;
	private ImageView animImage;
	private EditText accountNum;
	private EditText password;
	private TextView tv_forgetpwd;
	private CheckBox checkBox;
	private TextView registerBt;
	private TextView loginBt;
	private Context context;
	/**
	 * resultMap and user are created once in onCreateView and passed to every LoginWS.login call;
	 * user is also where loginTask stores the message code that judgeState forwards for unverified
	 * accounts.
	 */
	private HashMap<String, Object> resultMap;
	private LoginWS mLoginWS;
	private String accountStr;
	private String pswStr;
	/**
	 * judgeState overwrites this with the stored code on each call; it is the empty string when
	 * nothing is stored, and that value matches no branch.
	 */
	private String stateCode;
	private UserEntity user;
	//微信接口
	private IWXAPI wxApi;
	private static final String appid = "WECHAT_APP_ID";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_fragment, null);
		context = getActivity();
		// 微信注册
		wxApi = WXAPIFactory.createWXAPI(context, appid);
		// 将应用的appId注册到微信
		wxApi.registerApp(appid);
		
		mLoginWS = new LoginWS(context);
		user = new UserEntity();
		resultMap = new HashMap<String, Object>();
		// initView must run first, because initEvent and initAnia use the view fields it fills.
		initView();
		initEvent();
		initAnia();
		return mView;
	}

	private void initView() {
		animImage = (ImageView) mView.findViewById(R.id.anim_image);
		accountNum = (EditText) mView.findViewById(R.id.account_num);
		password = (EditText) mView.findViewById(R.id.pass_word);
		checkBox = (CheckBox) mView.findViewById(R.id.edit_code);
		registerBt = (TextView) mView.findViewById(R.id.register);
		loginBt = (TextView) mView.findViewById(R.id.login);
		tv_forgetpwd = (TextView) mView.findViewById(R.id.tv_forgetpwd);

	}

	private void initEvent() {
		checkBox.setOnClickListener(this);
		registerBt.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
	}

	private void initAnia() {
		// The view is shifted 170 pixels to the left with no vertical movement; the shift is drawn
		// only and leaves the view's layout bounds as they were.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -170,
				0, 0);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// The layout call passes the view's current left, top, width and height, so its bounds
			// stay the same; only the picture changes when the 1500 ms slide ends.
			@Override
			public void onAnimationEnd(Animation animation) {
				// 重设View位置
				animImage.layout(animImage.getLeft(), animImage.getTop(),
						animImage.getLeft() + animImage.getWidth(),
						animImage.getTop() + animImage.getHeight());

				// 设置登录图片
				animImage.setImageResource(R.drawable.ygw_login);
			}
		});
		translateAnimation.setDuration(1500);

		// 保存前次动画播放完后的位置
		translateAnimation.setFillAfter(true);
		animImage.startAnimation(translateAnimation);

		// startNow sets the start time to the current moment, so the 1500 ms count begins at once
		// rather than at the next frame draw.
		translateAnimation.startNow();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// mView is not inflated again here, so the lookups return the same view objects and the
		// listeners set in initEvent stay attached.
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forgetpwd:
			Intent intent = new Intent(context, YanZhengNumActivity.class);
			startActivity(intent);
			break;
		case R.id.register:
			Intent Registerintent = new Intent(context, RegisterActivity.class);
			startActivity(Registerintent);

			break;

		case R.id.login:
			accountStr = accountNum.getText().toString();
			pswStr = password.getText().toString();
			// Each empty field gets its own toast, so an empty account together with an empty
			// password shows two toasts in turn.
			if (accountStr.equals("") || pswStr.equals("")) {
				if (accountStr.equals("")) {

					Toast toast = Toast
							.makeText(context, "请输入账号", Toast.LENGTH_SHORT);
					// 显示toast信息
					toast.show();
				}

				if (pswStr.equals("")) {

					Toast toast = Toast
							.makeText(context, "请输入密码", Toast.LENGTH_SHORT);
					// 显示toast信息
					toast.show();
				}

			} else {
				// Each tap that passes both checks starts a new LoginTask, so repeated taps send
				// repeated logins.
				if (NetworkUtil.IsNet(context)) { // 判断网络是否可用
					new LoginTask().execute();

				} else {
					Toast toast = Toast.makeText(context, "网络连接异常",
							Toast.LENGTH_SHORT);
					// 显示toast信息
					toast.show();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 登录异步任务
	 * 
	 * @ClassName: LoginTask
	 */
	class LoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The method returns null, so onPostExecute receives no result and judgeState relies
			// on the stored "code" preference instead.
			mLoginWS.login(resultMap, accountStr, pswStr, user);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This runs on the main thread, where judgeState may show toasts and start activities.
			judgeState();
		}
	}
	
	/**
	 * 请求接口，获得状态码+其他数据，并存入SharedPreferences
	 */
	private void loginTask() {
		
		// The stored MD5MIYAO value, or an empty string when it is absent, is sent as the jiami
		// field along with the account and password as typed.
		String miyao = (String) SpUtils.getData(context, "MD5MIYAO", "");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", accountStr);
		params.addBodyParameter("password", pswStr);
		params.addBodyParameter("jiami", miyao);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://shop.example/goufantian/index.php/myapp/index/login",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							String json = responseInfo.result;
							Log.i("text", json);
							if (json != null) {
								try {
									// The response is expected to be a JSON array whose element 0
									// is the state code; for example, ["2","15","u"] stores code
									// "2", uid 15 and url "u".
									JSONArray array = new JSONArray(json);
									if (array != null) {
										String stateCode = array.get(0).toString();
										SharedPreferences preferences = context
												.getSharedPreferences("user",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = preferences
												.edit();
										editor.putString("code", stateCode);
										// For code "2", element 1 must be a string of digits: it
										// is cast to String and then parsed, and the JSONException
										// handler does not catch a ClassCastException or a
										// NumberFormatException.
										if (stateCode.equals("2")) {
											int uid = Integer.parseInt((String) array
													.get(1));
											editor.putInt("uid", uid);
											String url = array.get(2).toString();
											editor.putString("url", url);
										}
										// For code "4", element 1 becomes the message code on
										// user, which judgeState later sends to the verification
										// screen.
										if (stateCode.equals("4")) {
											String str = array.getString(1);
											user.setMsgCode(str);
										}
										// commit writes synchronously, so the new code is in place
										// before judgeState reads it below.
										editor.commit();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// judgeState runs even when parsing failed, and it then acts on
							// whatever code was stored before.
							judgeState();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * 处理登录的状态 StateCode（从SharedPreferences读取）
	 */
	private void judgeState() {
		SharedPreferences preferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Codes "1" to "5" each map to one action; any other value, including the empty default,
		// does nothing.
		stateCode = preferences.getString("code", "");
		if (stateCode.equals("1")) {
			Toast toast = Toast.makeText(context, "用户名或密码为空", Toast.LENGTH_SHORT);
			// 显示toast信息
			toast.show();

		}
		else if (stateCode.equals("2")) {
			Intent intent = new Intent(context, QuavivelActivity.class);
			// index 5 is saved before QuavivelActivity starts; the host is then finished through a
			// cast, which needs context to be the Activity obtained from getActivity().
			SpUtils.saveData(context, "index", 5);
			startActivity(intent);
			((Activity) context).finish();
		} else if (stateCode.equals("3")) {
			Toast toast = Toast.makeText(context, "您输入的密码错误", Toast.LENGTH_SHORT);
			// 显示toast信息
			toast.show();
		} else if (stateCode.equals("4")) {
			Toast toast = Toast.makeText(context, "您的账号未验证，将跳转到验证页",
					Toast.LENGTH_SHORT);
			// 显示toast信息
			toast.show();
			// The verification screen opens one second after the toast; it receives the account
			// text under the key "accoutStr" and the message code held on user.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent2 = new Intent(context,
							MobilePCodeActivity.class);
					intent2.putExtra("accoutStr", accountStr);
					intent2.putExtra("msgCode", user.getMsgCode());
					// the user may have left the screen within the second
					if (isAdded()) {
						startActivity(intent2);
					}
				}
			}, 1000);

		} else if (stateCode.equals("5")) {
			Toast toast = Toast.makeText(context, "您的账号未注册", Toast.LENGTH_SHORT);
			// 显示toast信息
			toast.show();
		}


	}
}
