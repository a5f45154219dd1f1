/*
 * Shows a commission account screen with the balance passed in the "yue" extra, a recharge button,
 * and two tabs that switch between two detail fragments in one container. A tab click restyles the
 * tab pair using the hdType/xfType flags and then calls showFragment. showFragment hides any
 * fragment already created and lazily adds or reshows the chosen one. On start, ZongJineTast loads
 * the earned and spent totals for the stored uid in the background and writes them into the tab
 * captions.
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

import com.quavivel.fragment.HuoDeMXFragment;
import com.quavivel.fragment.YJXiaoFMXFragment;
import com.quavivel.service.YjMingxWS;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class YongJinGLActivity extends FragmentActivity implements View.OnClickListener{
	private ImageView backImage;									//返回
	private Button chongzhiBt;										//充值
	private TextView yueText;		
	private Context context;
	private YjMingxWS mYjMingxWS;			
	private HashMap<String,Object> resultMap;
	/**
	 * Filled by getZongJine. onPostExecute reads index 0 as the earned total and index 1 as the
	 * spent total.
	 */
	private ArrayList<String> dataList;
	private String yueStr;
	/**
	 * Read from the "user" preferences, defaulting to 0 when no value is stored, and passed to
	 * YjMingxWS.getZongJine.
	 */
	private int uid;
	private RelativeLayout huodezmxLayout,xiaofmxLayout;
	private TextView hdText,hdPrice,xfText,xfPrice;						//获得总金额、消费总金额
	private HuoDeMXFragment mHuoDeMXFragment;
	private YJXiaoFMXFragment mYJXiaoFMXFragment;
	/**
	 * Exactly one of these flags is true. They record which tab is drawn as selected, so a click
	 * on the already selected tab skips the restyling. The earned tab starts selected, matching
	 * showFragment(1) in onCreate.
	 */
	private boolean hdType=true;
	private boolean xfType=false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView; Android throws if it is called after
		// content has been added.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);  
		setContentView(R.layout.yong_jin_gl_activity);
		context = this;
		mYjMingxWS = new YjMingxWS(context);
		resultMap = new HashMap<String, Object>();
		dataList = new ArrayList<String>();
		Intent i = this.getIntent();
		yueStr = i.getStringExtra("yue");
		SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = user.getInt("uid", 0);
		
		initView();
		initEvent();
		initData();
		showFragment(1);
	}

	private void initView() {
		backImage = (ImageView)findViewById(R.id.back_image);
		yueText = (TextView)findViewById(R.id.yue_text);
		chongzhiBt =   (Button)findViewById(R.id.chongzhi_bt);
		xiaofmxLayout = (RelativeLayout)findViewById(R.id.xiao_fei_layout);
		huodezmxLayout = (RelativeLayout)findViewById(R.id.huo_de_layout);
		xfText = (TextView)findViewById(R.id.xiaofei);
		xfPrice = (TextView)findViewById(R.id.xiaofei_price);
		hdText = (TextView)findViewById(R.id.huode);
		hdPrice = (TextView)findViewById(R.id.huode_price);
		yueText.setText(yueStr);
	}

	private void initEvent() {
		backImage.setOnClickListener(this);
		chongzhiBt.setOnClickListener(this);
		huodezmxLayout.setOnClickListener(this);
		xiaofmxLayout.setOnClickListener(this);
		
	}
	
	private void initData() {
		if(NetworkUtil.IsNet(context)){
			new ZongJineTast().execute();
		}else{
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image://返回
			finish();
			break;
		case R.id.chongzhi_bt://到充值界面
			Intent intent = new Intent(context, ChongzhiActivity.class);
			startActivity(intent);
			break;
		case R.id.huo_de_layout:
			// Selecting the earned tab greys the spent tab and turns the earned tab red with white
			// text. showFragment runs even when this tab is already selected, which only hides and
			// reshows the same fragment.
			if(!hdType){
				xiaofmxLayout.setBackgroundResource(R.drawable.right_white_bt_bg_no);
				xfText.setTextColor(Color.parseColor("#787878"));
				xfPrice.setTextColor(Color.parseColor("#787878"));
				
				huodezmxLayout.setBackgroundResource(R.drawable.left_red_bt_bg_pre);
				hdText.setTextColor(Color.parseColor("#ffffff"));
				hdPrice.setTextColor(Color.parseColor("#ffffff"));
				hdType=true;
				xfType=false;
			}
			showFragment(1);
			break;
		case R.id.xiao_fei_layout:
			if(!xfType){
				huodezmxLayout.setBackgroundResource(R.drawable.left_white_bt_bg_no);
				hdText.setTextColor(Color.parseColor("#787878"));
				hdPrice.setTextColor(Color.parseColor("#787878"));
				
				xiaofmxLayout.setBackgroundResource(R.drawable.right_red_bt_bg_pre);
				xfText.setTextColor(Color.parseColor("#ffffff"));
				xfPrice.setTextColor(Color.parseColor("#ffffff"));
				hdType=false;
				xfType=true;
			}
			showFragment(2);
			break;
		default:
			break;
		}
	}
	/**
	 * 切换Fragment
	 */
	private void showFragment(int index){
		// Each call builds one transaction that hides every existing fragment, then adds or shows
		// one, and commits. Fragments are created once and kept, so switching back keeps their
		// state. Example: the first tap on the spent tab adds YJXiaoFMXFragment and hides
		// HuoDeMXFragment, and later taps only toggle visibility. An index other than 1 or 2
		// leaves both hidden.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		hideFragment(ft);
		switch(index){
		case 1:
			if (mHuoDeMXFragment == null) {
				mHuoDeMXFragment = new HuoDeMXFragment();			
				ft.add(R.id.mingxi_fragment, mHuoDeMXFragment);
			} else {
				ft.show(mHuoDeMXFragment);
			}
			break;
		case 2:
			if (mYJXiaoFMXFragment == null) {
				mYJXiaoFMXFragment = new YJXiaoFMXFragment();			
				ft.add(R.id.mingxi_fragment, mYJXiaoFMXFragment);
			} else {
				ft.show(mYJXiaoFMXFragment);
			}
			break;
		}
		ft.commit();
	}
	
	/**
	 * 隐藏Fragment
	 */
	private void hideFragment(FragmentTransaction ft){
		if(mHuoDeMXFragment != null){
			ft.hide(mHuoDeMXFragment);
		}
		if(mYJXiaoFMXFragment != null){
			ft.hide(mYJXiaoFMXFragment);
		}
	}

	class ZongJineTast extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread. The result reaches the UI only through dataList, which
			// onPostExecute reads on the main thread.
			mYjMingxWS.getZongJine(resultMap, uid, dataList);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The captions are set only when the service put something in the list; with no data
			// they keep their layout text.
			if(dataList.size()>0){
				hdPrice.setText("(获得总金额 : ￥"+dataList.get(0)+")");
				xfPrice.setText("(消费总金额 : ￥"+dataList.get(1)+")");
			}
		}
	}
}
