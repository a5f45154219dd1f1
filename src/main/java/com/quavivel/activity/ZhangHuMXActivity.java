/*
 * Shows the account detail screen: the balance passed in the intent, a recharge button, and two
 * toggle tabs that swap a spending fragment and a recharge fragment in R.id.mingxi_fragment.
 * onCreate reads the balance and the stored uid, binds the views, starts a background request for
 * the two totals, and shows the spending tab first. Both fragments are created on first use and
 * then only hidden or shown, and the xfType/czType flags track which tab is styled as selected.
 */
package com.quavivel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.fragment.ChongZhiMXFragment;
import com.quavivel.fragment.XiaoFeiMXFragment;
import com.quavivel.service.ZhanghMxWs;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帐户明细页面
 * 
 */
public class ZhangHuMXActivity extends FragmentActivity implements
		View.OnClickListener {

	private Context context; // 上下文对象
	// 版面控件
	private ImageView backImage; // 返回键
	private TextView yueText; // 当前余额
	private Button chongzhiBt; // 充值
	private RelativeLayout xiaofmxLayout; // 消费明细Layout
	private RelativeLayout chongzmxLayout; // 充值明细Layout
	// 消费和充值明细按钮
	private TextView xfText, xfPrice, czText, czPrice;

	// 标记效果
	private boolean xfType = true;
	/**
	 * Exactly one flag is true at a time. xfType starts true to match the showFragment(1) call in
	 * onCreate.
	 */
	private boolean czType = false;

	private ZhanghMxWs mZhanghMxWs;
	private int uid;
	private ArrayList<String> dataList;
	private HashMap<String, Object> resultMap;

	// 消费明细和充值明细的fragment
	private XiaoFeiMXFragment mXiaoFeiMXFragment;
	private ChongZhiMXFragment mChongZhiMXFragment;

	// 从上个界面传过来的余额
	private String yueStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.zhang_hu__mx_activity);
		context = this;

		// 接口
		mZhanghMxWs = new ZhanghMxWs(context);

		resultMap = new HashMap<String, Object>();
		dataList = new ArrayList<String>();

		// 获取到上个页面传递过来的余额
		yueStr = getIntent().getStringExtra("yue");
		// 获取Sharepreferences的数据
		SharedPreferences mShar = this.getSharedPreferences("user", MODE_PRIVATE);
		// Defaults to 0 when no uid is stored, and the totals request is still sent with that
		// value.
		uid = mShar.getInt("uid", 0);

		initView();

		initEvent();

		initData();

		showFragment(1);
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		yueText = (TextView) findViewById(R.id.yue_text);
		chongzhiBt = (Button) findViewById(R.id.chongzhi_bt);
		xiaofmxLayout = (RelativeLayout) findViewById(R.id.xiao_fei);
		chongzmxLayout = (RelativeLayout) findViewById(R.id.chong_zhi);

		xfText = (TextView) findViewById(R.id.xiaofei);
		xfPrice = (TextView) findViewById(R.id.xiaofei_price);
		czText = (TextView) findViewById(R.id.chongzhi);
		czPrice = (TextView) findViewById(R.id.chongzhi_price);

		// 判断传递过来的余额
		if (yueStr == null || yueStr.isEmpty()) {
			// A missing or empty balance extra is shown as "0.00".
			yueText.setText("0.00");
		} else {
			yueText.setText(yueStr);
		}
	}

	private void initEvent() {
		backImage.setOnClickListener(this);
		chongzhiBt.setOnClickListener(this);
		xiaofmxLayout.setOnClickListener(this);
		chongzmxLayout.setOnClickListener(this);
	}

	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			new ZongJineTast().execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	// 请求明细总金额
	class ZongJineTast extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The service fills dataList on the worker thread. onPostExecute reads index 0 as the
			// recharge total and index 1 as the spending total.
			mZhanghMxWs.getZongJine(resultMap, uid, dataList);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The service can return the literal text "null" for a total. If both are "null", both
			// show 0.00. If only one is "null", or fewer than two values arrive, the labels keep
			// their layout text.
			if (dataList.size() > 1 && !dataList.get(0).equals("null") && !dataList.get(1).equals("null")) {
				czPrice.setText("(充值总金额 : ￥" + dataList.get(0) + ")");// 充值金额
				xfPrice.setText("(消费总金额 : ￥" + dataList.get(1) + ")");// 消费金额
			}else if (dataList.size() > 1 && dataList.get(0).equals("null") && dataList.get(1).equals("null")) {
				czPrice.setText("(充值总金额 : ￥0.00)");//充值金额
				xfPrice.setText("(消费总金额 : ￥0.00)");//消费金额
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;

		case R.id.chongzhi_bt:
			Intent intent = new Intent(context, ChongzhiActivity.class);
			startActivity(intent);
			break;

		case R.id.xiao_fei:
			// Styles are changed only when switching from the other tab, so a repeated click skips
			// the restyle but still calls showFragment, which is harmless.
			if (!xfType) {
				chongzmxLayout
						.setBackgroundResource(R.drawable.right_white_bt_bg_no);
				czText.setTextColor(Color.parseColor("#787878"));
				czPrice.setTextColor(Color.parseColor("#787878"));

				xiaofmxLayout
						.setBackgroundResource(R.drawable.left_red_bt_bg_pre);
				xfText.setTextColor(Color.parseColor("#ffffff"));
				xfPrice.setTextColor(Color.parseColor("#ffffff"));

				xfType = true; // 消费明细
				czType = false; // 充值明细
			}
			showFragment(1);
			break;

		case R.id.chong_zhi:
			if (!czType) {
				xiaofmxLayout
						.setBackgroundResource(R.drawable.left_white_bt_bg_no);
				xfText.setTextColor(Color.parseColor("#787878"));
				xfPrice.setTextColor(Color.parseColor("#787878"));

				chongzmxLayout
						.setBackgroundResource(R.drawable.right_red_bt_bg_pre);
				czText.setTextColor(Color.parseColor("#ffffff"));
				czPrice.setTextColor(Color.parseColor("#ffffff"));

				xfType = false; // 消费明细
				czType = true; // 充值明细
			}
			showFragment(2);
			break;

		default:
			break;
		}
	}

	private void showFragment(int i) {
		// Hides both fragments, then shows the chosen one or adds it on first use, so only one
		// list is visible at a time.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		hideFragment(ft);
		switch (i) {
		case 1:
			if (mXiaoFeiMXFragment == null) {
				mXiaoFeiMXFragment = new XiaoFeiMXFragment();
				ft.add(R.id.mingxi_fragment, mXiaoFeiMXFragment);
			} else {
				ft.show(mXiaoFeiMXFragment);
			}
			break;

		case 2:
			if (mChongZhiMXFragment == null) {
				mChongZhiMXFragment = new ChongZhiMXFragment();
				ft.add(R.id.mingxi_fragment, mChongZhiMXFragment);
			} else {
				ft.show(mChongZhiMXFragment);
			}
			break;

		default:
			break;
		}
		ft.commit();
	}

	private void hideFragment(FragmentTransaction ft) {
		if (mXiaoFeiMXFragment != null) {
			ft.hide(mXiaoFeiMXFragment);
		}
		if (mChongZhiMXFragment != null) {
			ft.hide(mChongZhiMXFragment);
		}
	}

}
