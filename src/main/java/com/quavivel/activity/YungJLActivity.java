/*
 * Lists the user's purchase records page by page in a pull-to-refresh list. The user id comes from
 * the "user" SharedPreferences. initData runs a first load, and each pull-up runs a further load;
 * both go through YGJiLuTask, which fetches a page from UserWS into dataListTmp off the main
 * thread. onPostExecute then moves those rows into dataList, advances the page counter p and
 * refreshes the adapter. Tapping a row opens the goods detail screen for that row's goods id.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.activity.adapter.YungouJiluAdapter;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.YungoujiLuEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class YungJLActivity extends Activity implements View.OnClickListener{
	private Context context;
	private int uid;
	private UserWS mUserWS;
	private HashMap<String, Object> resultMap;
	private ArrayList<YungoujiLuEntity> dataList;
	private ArrayList<YungoujiLuEntity> dataListTmp;
	private ImageView backImage;
	private PullToRefreshListView listView;
	private ProgressBar pbar;
	private YungouJiluAdapter mYungouJiluAdapter;
	/**
	 * Next page number to request. A first load resets it to 1, and it is incremented after each
	 * page is handled in onPostExecute.
	 */
	private int p = 1;
	LinearLayout emptyLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.yung_jl_activity);
		context = this;
		// A uid of 0 is used when no user id has been saved.
		SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = settings.getInt("uid", 0);
		mUserWS = new UserWS(context);
		dataList = new ArrayList<YungoujiLuEntity>();
		dataListTmp = new ArrayList<YungoujiLuEntity>();
		resultMap = new HashMap<>();
		initView();
		initEvent();
		initData();
	}
	
	private void initView(){
		backImage = (ImageView) findViewById(R.id.back_image);
		emptyLayout=(LinearLayout)findViewById(R.id.len_bg);
		listView = (PullToRefreshListView) findViewById(R.id.yung_jilu);
		mYungouJiluAdapter = new YungouJiluAdapter(context, dataList);
		listView.setAdapter(mYungouJiluAdapter);
		// Only pulling up at the bottom triggers a load, and that load appends the next page
		// instead of replacing the list.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Boolean isNet = NetworkUtil.IsNet(context);
				if(isNet){
					// Passing true selects the append path in YGJiLuTask, which keeps the current
					// rows and page counter.
					new YGJiLuTask(true).execute();
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,GoodsInformActivity.class);
				// position is offset by the pull-to-refresh header
				intent.putExtra("id", dataList.get(position-1).getGoodsId()+"");
				startActivity(intent);
			}

		});
	}
	
	private void initEvent(){
		backImage.setOnClickListener(this);
	}
	
	private void initData(){
		Boolean isNet = NetworkUtil.IsNet(context);
		if(isNet){
			new YGJiLuTask(false).execute();
		}else{
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_image:
			finish();
			break;
		}
	}
	
	// 1 = next page loaded, 2 = first page loaded
	int loadMode;
	class YGJiLuTask extends AsyncTask<String, Integer, String>
	{
		boolean mRefresh;
		public YGJiLuTask(boolean refresh)
		{
			mRefresh = refresh;
		}
		@Override
		protected String doInBackground(String... params) {
			
			if(mRefresh)
			{
				// Fetches page p into dataListTmp. p is not advanced here, only in onPostExecute.
				mUserWS.getYGJiLu(resultMap, uid, p, dataListTmp);
				loadMode = 1;
			}
			else
			{
				// A first load restarts from page 1 and drops any rows already shown.
				p = 1;
				dataList.clear();
				mUserWS.getYGJiLu(resultMap, uid, p, dataListTmp);
				loadMode = 2;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loadMode == 1){
				// An empty page shows a notice but still advances p, so the next pull asks for the
				// page after it.
				if(dataListTmp.size() == 0){
					Toast.makeText(YungJLActivity.this, "没有更多数据了！", Toast.LENGTH_LONG).show();
				}
				for(YungoujiLuEntity YGjiLuEntity:dataListTmp)
					dataList.add(YGjiLuEntity);
				p++;
				// A fresh list replaces dataListTmp, so the next fetch starts empty instead of
				// re-appending these rows.
				dataListTmp = new ArrayList<YungoujiLuEntity>();
				mYungouJiluAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}else if(loadMode == 2){
				if(dataListTmp != null && dataListTmp.size()>0){
					for(YungoujiLuEntity YGjiLuEntity:dataListTmp)
						dataList.add(YGjiLuEntity);
					p++;
					dataListTmp = new ArrayList<YungoujiLuEntity>();
					mYungouJiluAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}else{
					// When the first load returns no rows, the empty-state layout is shown and p
					// stays at 1.
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
