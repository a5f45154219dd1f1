/*
 * Hosts the app's main screen: five bottom radio tabs that swap fragments inside R.id.fragment,
 * plus a left sliding menu listing categories that open FeileiNameActivity. onCreate builds
 * everything in a fixed order: it reads the saved tab index and the login code, binds the tabs,
 * shows the starting tab, builds the sliding menu, then loads the category list. Each tab fragment
 * is created the first time it is needed and then only hidden or shown. The category list is
 * filled by an AsyncTask that appends the rows to dataList, which the adapter shares, and then
 * notifies the adapter.
 */
package com.quavivel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.quavivel.activity.adapter.FeileiAdapter;
import com.quavivel.fragment.JiexiaoFragment;
import com.quavivel.fragment.MyFragment;
import com.quavivel.fragment.MyFragmentLogin;
import com.quavivel.fragment.QingDanFragment;
import com.quavivel.fragment.ShaiDanFragment;
import com.quavivel.fragment.YunGouFragment;
import com.quavivel.service.FeiLeiWS;
import com.quavivel.web.entity.FeiLeiEntity;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.utils.NetworkUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class QuavivelActivity extends FragmentActivity implements View.OnClickListener {

	private RadioButton yunGouRBt, jieXiaoRBt, shaiDanRBt, qingDanRBt, myRBt;

	private FragmentManager fm;

	private YunGouFragment mYunGouFragment;
	private JiexiaoFragment mJiexiaoFragment;
	private ShaiDanFragment mShaiDanFragment;
	private QingDanFragment mQingDanFragment;

	private MyFragmentLogin mMyFragmentLogin;
	private MyFragment mMyFragment;

	public SlidingMenu slidingMenu;
	private int index = 1;
	/**
	 * Time of the last back press that showed the exit hint. Zero means the first press always
	 * shows it.
	 */
	private long exitTime = 0;

	private Button stick;

	private String stateCode;
	private Context context;

	private LinearLayout fenlei_menu;// 分类页面的最外层
	// 控件信息
	private RelativeLayout chaoliuxinpin, shoujipingban, shumayingyin,
			diannaobangong, nvxingshishang, zhubaoshoushi, qichefangchan,
			qitashangpin;
	private ListView listView;

	// 接口一
	private FeiLeiWS mFeiLeiWS;
	// 接口一的数据
	private ArrayList<FeiLeiEntity> dataList;
	// 接口一的被适配器
	private FeileiAdapter mFeileiAdapter;
	// 接口的返回值
	private HashMap<String, Object> resultMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// cannot move below it.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.quavivel_activity);
		context = this;

		fm = getSupportFragmentManager();

		stick = (Button) findViewById(R.id.stick);

		index = (Integer) SpUtils.getData(QuavivelActivity.this, "index", 1);

		// 获取当前登录状态
		SharedPreferences mShare = getSharedPreferences("user", MODE_PRIVATE);
		// The code is read once here. Only "2" selects MyFragment for tab 5, so a login made while
		// this activity lives does not change which "my" fragment is shown.
		stateCode = mShare.getString("code", "");

		initView();

		initEvent();

		initGetFragment();

		// 版本检测升级
		UpdateManager.checkUpdate(this);

		SpUtils.saveData(QuavivelActivity.this, "index", 1);

		initSlidingmenu();

		fenlei_menu = (LinearLayout) findViewById(R.id.fenlei_menu);
		initFenleiMenu();
	}

	/**
	 * The list and map must exist before initFenleiView hands dataList to the adapter. The data
	 * load comes last so that the adapter is ready when the task posts its rows.
	 */
	private void initFenleiMenu() {
		mFeiLeiWS = new FeiLeiWS(context);

		dataList = new ArrayList<FeiLeiEntity>();
		resultMap = new HashMap<String, Object>();

		initFenleiView();
		initFenleiEvent();
		initFenleiData();
	}

	private void initFenleiView() {
		chaoliuxinpin = (RelativeLayout) fenlei_menu
				.findViewById(R.id.chaoliuxinpin);
		shoujipingban = (RelativeLayout) fenlei_menu
				.findViewById(R.id.shouji_layout);
		shumayingyin = (RelativeLayout) fenlei_menu
				.findViewById(R.id.shumayingyin);
		diannaobangong = (RelativeLayout) fenlei_menu
				.findViewById(R.id.diannaobangonf);
		nvxingshishang = (RelativeLayout) fenlei_menu
				.findViewById(R.id.nvxingshishang);
		zhubaoshoushi = (RelativeLayout) fenlei_menu
				.findViewById(R.id.zhubaoshoushi);
		qichefangchan = (RelativeLayout) fenlei_menu
				.findViewById(R.id.qichefangchan);
		qitashangpin = (RelativeLayout) fenlei_menu
				.findViewById(R.id.qitashangpin);

		listView = (ListView) findViewById(R.id.feilei_list);
		mFeileiAdapter = new FeileiAdapter(context, dataList);
		listView.setAdapter(mFeileiAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The category id is passed as a String. For example, cateId 12 becomes "12".
				Intent intent = new Intent(context, FeileiNameActivity.class);
				intent.putExtra("name", dataList.get(position).getName());
				intent.putExtra("id",
						dataList.get(position).getCateId() + "");
				startActivity(intent);
			}
		});
	}

	private void initFenleiEvent() {
		chaoliuxinpin.setOnClickListener(this);
		shoujipingban.setOnClickListener(this);
		shumayingyin.setOnClickListener(this);
		diannaobangong.setOnClickListener(this);
		nvxingshishang.setOnClickListener(this);
		zhubaoshoushi.setOnClickListener(this);
		qichefangchan.setOnClickListener(this);
		qitashangpin.setOnClickListener(this);
	}

	private void initFenleiData() {
		// Without a network no task starts and the list stays empty. Only a toast is shown.
		if (NetworkUtil.IsNet(context)) {
			new FeileiTask().execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The service fills the task's own list on a worker thread; onPostExecute moves the rows into
	 * dataList, the adapter's list, on the UI thread and notifies it. The result string is always null.
	 */
	class FeileiTask extends AsyncTask<String, Integer, String> {
		private ArrayList<FeiLeiEntity> rows = new ArrayList<FeiLeiEntity>();

		@Override
		protected String doInBackground(String... params) {
			mFeiLeiWS.getFeiLeiName(resultMap, rows);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dataList.addAll(rows);
			mFeileiAdapter.notifyDataSetChanged();
		}
	}

	private void initSlidingmenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(R.layout.fenlei_activity);
		// The menu takes two thirds of the screen width, and the cast truncates. For example, 1000
		// px / 1.5 = 666.67, which becomes 666.
		int mCurrentImageOffset = (int) (getResources().getDisplayMetrics().widthPixels / 1.5);
		slidingMenu.setBehindWidth(mCurrentImageOffset);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	private void initView() {
		// Stores the MD5 hex of a fixed string under "MD5MIYAO" on every launch, so it is
		// available to code that reads that key.
		String md5 = md5("YOUR_SECRET_KEY");
		SpUtils.saveData(context, "MD5MIYAO", md5);
		yunGouRBt = (RadioButton) findViewById(R.id.yungou);
		jieXiaoRBt = (RadioButton) findViewById(R.id.jiexiao);
		shaiDanRBt = (RadioButton) findViewById(R.id.shaidan);
		qingDanRBt = (RadioButton) findViewById(R.id.qingdan);
		myRBt = (RadioButton) findViewById(R.id.my);
	}

	private void initEvent() {
		yunGouRBt.setOnClickListener(this);
		jieXiaoRBt.setOnClickListener(this);
		shaiDanRBt.setOnClickListener(this);
		qingDanRBt.setOnClickListener(this);
		myRBt.setOnClickListener(this);
	}

	private void initGetFragment() {
		// Any saved index outside 1–5 shows no fragment and checks no tab.
		switch (index) {
		case 1:
			getTab(1);
			showFragment(1);
			break;

		case 2:
			showFragment(2);
			getTab(2);
			break;

		case 3:
			showFragment(3);
			getTab(3);
			break;

		case 4:
			showFragment(4);
			getTab(4);
			break;

		case 5:
			showFragment(5);
			getTab(5);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only switch fragments and hide the stick button. The radio buttons update
		// their checked state themselves, so getTab is used only for the restored tab.
		switch (v.getId()) {
		case R.id.yungou:
			showFragment(1);
			stick.setVisibility(View.GONE);
			break;

		case R.id.jiexiao:
			showFragment(2);
			stick.setVisibility(View.GONE);
			break;

		case R.id.shaidan:
			showFragment(3);
			stick.setVisibility(View.GONE);
			break;

		case R.id.qingdan:
			showFragment(4);
			stick.setVisibility(View.GONE);
			break;

		case R.id.my:
			showFragment(5);
			stick.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Every existing fragment is hidden first, then the chosen one is shown, or created and added
	 * on first use, so exactly one stays visible. Fragments are kept in fields and never removed,
	 * so their state survives tab switches.
	 */
	private void showFragment(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		hideFragment(ft);
		switch (index) {
		case 1:
			if (mYunGouFragment != null) {
				ft.show(mYunGouFragment);
			} else {
				mYunGouFragment = new YunGouFragment();
				ft.add(R.id.fragment, mYunGouFragment);
			}
			break;

		case 2:
			if (mJiexiaoFragment != null) {
				ft.show(mJiexiaoFragment);
			} else {
				mJiexiaoFragment = new JiexiaoFragment();
				ft.add(R.id.fragment, mJiexiaoFragment);
			}
			break;

		case 3:
			if (mShaiDanFragment != null) {
				ft.show(mShaiDanFragment);
			} else {
				mShaiDanFragment = new ShaiDanFragment();
				ft.add(R.id.fragment, mShaiDanFragment);
			}
			break;

		case 4:
			if (mQingDanFragment != null) {
				ft.show(mQingDanFragment);
			} else {
				mQingDanFragment = new QingDanFragment();
				ft.add(R.id.fragment, mQingDanFragment);
			}
			break;

		case 5:
			// The login and logged-in fragments are tracked separately, and hideFragment hides
			// both, so one never covers the other.
			if (stateCode.equals("2")) {
				if (mMyFragment != null) {
					ft.show(mMyFragment);
				} else {
					mMyFragment = new MyFragment();
					ft.add(R.id.fragment, mMyFragment);
				}
			} else {
				if (mMyFragmentLogin != null) {
					ft.show(mMyFragmentLogin);
				} else {
					mMyFragmentLogin = new MyFragmentLogin();
					ft.add(R.id.fragment, mMyFragmentLogin);
				}
			}
			break;

		default:
			break;
		}
		ft.commit();
	}

	private void hideFragment(FragmentTransaction ft) {
		if (mYunGouFragment != null) {
			ft.hide(mYunGouFragment);
		}
		if (mJiexiaoFragment != null) {
			ft.hide(mJiexiaoFragment);
		}
		if (mShaiDanFragment != null) {
			ft.hide(mShaiDanFragment);
		}
		if (mQingDanFragment != null) {
			ft.hide(mQingDanFragment);
		}
		if (mMyFragmentLogin != null) {
			ft.hide(mMyFragmentLogin);
		}
		if (mMyFragment != null) {
			ft.hide(mMyFragment);
		}
	}

	private void getTab(int index) {
		switch (index) {
		case 1:
			yunGouRBt.setChecked(true);
			break;

		case 2:
			jieXiaoRBt.setChecked(true);
			break;

		case 3:
			shaiDanRBt.setChecked(true);
			break;

		case 4:
			qingDanRBt.setChecked(true);
			break;

		case 5:
			myRBt.setChecked(true);
			break;

		default:
			break;
		}
	}

	public void exit() {
		// A second press within 2000 ms finishes the activity and ends the process. For example,
		// presses at t=0 and t=1500 ms exit, while a press at t=2500 ms only shows the hint again
		// and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Posts to the key endpoint and, only on HTTP 200, passes the response body to md5. Any
	 * exception is printed, and the task always returns null.
	 */
	class MiYaoTast extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"https://www.shop.example/goufantian/index.php/myapp/index/getmiyao");

				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {

					String json = EntityUtils.toString(response.getEntity());
					md5(json);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	public static String md5(String inputStr) {
		String md5Str = inputStr;
		// A null input is returned as null. If MD5 is unavailable, the input is returned
		// unchanged. getBytes uses the platform default charset, so non-ASCII input hashes by that
		// encoding.
		if (inputStr != null) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(inputStr.getBytes());
				// Signum 1 keeps the value non-negative, but toString(16) drops leading zeros, which
				// the next lines put back up to 32 digits.
				md5Str = new BigInteger(1, md.digest()).toString(16);
				while (md5Str.length() < 32)
					md5Str = "0" + md5Str;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return md5Str;
	}
}
