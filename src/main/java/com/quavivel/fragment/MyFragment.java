/*
 * Shows the signed-in user's profile and account figures, and opens the related account screens.
 * The user id is read from the "user" preferences, or 0 when absent, and posted to a web endpoint.
 * The JSON reply is copied into mUserEntity and cached in preferences, and then reFreshUI writes
 * it to the views. The request is sent from onCreateView and again on each onResume. The balance
 * last shown is kept in yueStr and passed to the screens that use it.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quavivel.activity.ChongzhiActivity;
import com.quavivel.activity.MyShaiDActivity;
import com.quavivel.activity.SettingActivity;
import com.quavivel.activity.YaoQingZQActivity;
import com.quavivel.activity.YongJinGLActivity;
import com.quavivel.activity.YungJLActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.activity.ZhangHuMXActivity;
import com.quavivel.activity.ZhongJiangJLActivity;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.entity.UserEntity;
import com.quavivel.web.utils.CircularImage;
import com.quavivel.web.utils.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Context context;
	private CircularImage userPhoto;
	private TextView userName, telPhone, exitLogin;
	private Button gouwcBt;
	private Button deltaBt;
	private RelativeLayout yungJilu, zhongjiangJilu, wodeShaiDan, zhanghuMX,
			yongjinGL, yaoqingZQ;
	private UserWS mUserWS;
	private HashMap<String, Object> resultMap;
	private Button stick;
	/**
	 * Read on each onCreateView; it stays 0 when no id was stored, and that 0 is still sent.
	 */
	private int uid;

	private TextView yueText, fufen, jingyan;
	/**
	 * Balance text from the last successful load; it is null until then, so a screen opened
	 * earlier receives a null extra.
	 */
	private String yueStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the list page, this layout is inflated anew on each call, so views and listeners
		// are bound again every time.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_fragment_login, null);
		context = getActivity();
		stick = (Button) getActivity().findViewById(R.id.stick);
		// The shared scroll-to-top button is hidden on creation and again in onResume, since this
		// page never shows it.
		stick.setVisibility(View.GONE);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		uid = sharedPreferences.getInt("uid", 0);

		mUserWS = new UserWS(context);
		resultMap = new HashMap<String, Object>();

		// Created before initData, so the response callback always has an entity to fill.
		mUserEntity = new UserEntity();
		initView();
		initEvent();
		initData();
		return view;
	}

	private void initView() {
		userPhoto = (CircularImage) view.findViewById(R.id.user_photo);
		userName = (TextView) view.findViewById(R.id.user_name);
		telPhone = (TextView) view.findViewById(R.id.user_tel);
		exitLogin = (TextView) view.findViewById(R.id.exit_login);
		gouwcBt = (Button) view.findViewById(R.id.gouwu_che);
		deltaBt = (Button) view.findViewById(R.id.chongzhi);

		yueText = (TextView) view.findViewById(R.id.yue_text);
		fufen = (TextView) view.findViewById(R.id.fufen);
		jingyan = (TextView) view.findViewById(R.id.jingyanzhi);
		yungJilu = (RelativeLayout) view.findViewById(R.id.yung_jilu);
		zhongjiangJilu = (RelativeLayout) view.findViewById(R.id.zhong_jiang_jilu);
		wodeShaiDan = (RelativeLayout) view.findViewById(R.id.my_shaidan);
		zhanghuMX = (RelativeLayout) view.findViewById(R.id.zhanghu_mingxi);
		yongjinGL = (RelativeLayout) view.findViewById(R.id.yongjin_guanli);
		yaoqingZQ = (RelativeLayout) view.findViewById(R.id.yaoqing_zhuanqian);
	}

	private void initEvent() {
		exitLogin.setOnClickListener(this);
		gouwcBt.setOnClickListener(this);
		deltaBt.setOnClickListener(this);
		yungJilu.setOnClickListener(this);
		zhongjiangJilu.setOnClickListener(this);
		wodeShaiDan.setOnClickListener(this);
		zhanghuMX.setOnClickListener(this);
		yongjinGL.setOnClickListener(this);
		yaoqingZQ.setOnClickListener(this);
	}

	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			userInfoTask();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	/*****************************
	 * 查询用户信息接口
	 ******************************/
	class UserInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			mUserWS.getUserInfo(resultMap, uid, mUserEntity);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			reFreshUI();
		}
	}

	/**
	 * Filled field by field by the response parser in userInfoTask and read by reFreshUI.
	 */
	private UserEntity mUserEntity;

	private void userInfoTask() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid + "");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.mall.example/goufantian/index.php/myapp/index/getBaseInfo",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> rstInfo) {
						if (rstInfo.result != null) {
							String result = rstInfo.result;
							if (result != null) {
								try {
									// Keys are read in order. If one is missing, getString or
									// getInt throws: the fields already set stay in mUserEntity,
									// the reply is not cached and the views are not refreshed.
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject != null) {
										// getString on a JSON null gives the text "null", which
										// reFreshUI tests for in the phone field.
										mUserEntity.setUserImg(jsonObject.getString("img"));
										mUserEntity.setUserName(jsonObject
												.getString("username"));
										mUserEntity.setTel(jsonObject
												.getString("mobile"));
										mUserEntity.setEmail(jsonObject
												.getString("email"));
										mUserEntity.setFufen(jsonObject
												.getInt("score"));
										mUserEntity.setJingyanzhi(jsonObject
												.getInt("jingyan"));
										mUserEntity.setYue(jsonObject
												.getString("money"));
									}
									// The raw reply is stored under "userInfo" only after every
									// key has parsed.
									SpUtils.saveData(context, "userInfo", result);
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
									return;
								}
							}

							reFreshUI();

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void reFreshUI() {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// The image name from the reply is joined to a fixed upload path; an empty name gives only
		// the folder path.
		bitmapUtils.display(userPhoto,
				"http://www.mall.example/statics/uploads/" + mUserEntity.getUserImg());

		userName.setText(mUserEntity.getUserName());
		// The phone number is shown when present; otherwise the email is shown. For example, a
		// mobile of "" or a JSON null (read as "null") shows "(email)" instead.
		if (!mUserEntity.getTel().equals("null")
				&& !mUserEntity.getTel().equals("")) {
			telPhone.setText("(" + mUserEntity.getTel() + ")");
		} else {
			telPhone.setText("(" + mUserEntity.getEmail() + ")");
		}

		yueStr = mUserEntity.getYue();
		yueText.setText(mUserEntity.getYue() + "");
		fufen.setText(mUserEntity.getFufen() + "");
		jingyan.setText(mUserEntity.getJingyanzhi() + "");

		// The balance is also saved under "yue" each time the views refresh.
		SpUtils.saveData(context, "yue", mUserEntity.getYue());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_login:// 设置页面
			Intent settingIntent = new Intent(context, SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.gouwu_che:// 购物车页面
			Intent gouwcIntent = new Intent(context, QuavivelActivity.class);

			SpUtils.saveData(context, "index", 4);
			startActivity(gouwcIntent);
			break;
		case R.id.chongzhi:// 充值
			Intent chongzhiAgIntent = new Intent(context,
					ChongzhiActivity.class);
			// The recharge screen gets the balance under "cyue", while the account-detail and
			// commission screens below get it under "yue".
			chongzhiAgIntent.putExtra("cyue", yueStr);
			startActivity(chongzhiAgIntent);
			break;
		case R.id.yung_jilu:
			Intent yungIntent = new Intent(context,
					YungJLActivity.class);
			startActivity(yungIntent);
			break;
		case R.id.zhong_jiang_jilu:
			Intent zhongIntent = new Intent(context,
					ZhongJiangJLActivity.class);
			startActivity(zhongIntent);
			break;
		case R.id.my_shaidan:
			Intent shaidanIntent = new Intent(context,
					MyShaiDActivity.class);
			startActivity(shaidanIntent);
			break;
		case R.id.zhanghu_mingxi:
			Intent zhanghuIntent = new Intent(context,
					ZhangHuMXActivity.class);
			zhanghuIntent.putExtra("yue", yueStr);
			startActivity(zhanghuIntent);
			break;
		case R.id.yongjin_guanli:
			Intent yongjinIntent = new Intent(context,
					YongJinGLActivity.class);
			yongjinIntent.putExtra("yue", yueStr);
			startActivity(yongjinIntent);
			break;
		case R.id.yaoqing_zhuanqian:
			Intent ygIntent = new Intent(context,
					YaoQingZQActivity.class);
			startActivity(ygIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		stick.setVisibility(View.GONE);
		// Reloads the profile each time the page resumes, so returning from any opened screen
		// fetches the figures again.
		initData();
	}
}
