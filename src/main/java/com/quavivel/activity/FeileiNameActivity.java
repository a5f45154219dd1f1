/*
 * Shows a paged grid of goods for one category, whose display name and id arrive as the "name" and
 * "id" intent extras. onCreate creates the list, the service and the result map, then wires the
 * views and starts the first load. NewGoodsTask fetches one page through FeiLeiWS into a fresh
 * temporary list on a worker thread, and onPostExecute merges it into the adapter's list on the UI
 * thread. Pulling down reloads page one and replaces the list, while pulling up appends the page
 * held in p; tapping a cell opens GoodsInformActivity with that item's id as a string.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quavivel.activity.adapter.NewGoodsAdapter;
import com.quavivel.service.FeiLeiWS;
import com.quavivel.web.entity.ShowGoodsEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FeileiNameActivity extends Activity {

	private Context context;
	private ImageView backImage;
	private TextView nameText;
	private PullToRefreshGridView goodsList;
	private FeiLeiWS mFeiLeiWS;
	
	private HashMap<String, Object> resultMap;
	
	private String name;
	private int cateId;
	
	private NewGoodsAdapter mNewGoodsAdapter;
	private ArrayList<ShowGoodsEntity> dataList;
	private ArrayList<ShowGoodsEntity> dataListTmp;
	
	//当前页数
	private int p = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feilei_name_activity);
		context = this;
		
		// The list must exist before initView, because the adapter wraps this same instance; later
		// loads change it in place rather than replacing it.
		dataList = new ArrayList<ShowGoodsEntity>();
		mFeiLeiWS = new FeiLeiWS(context);
		resultMap = new HashMap<String, Object>();
		
		name = getIntent().getStringExtra("name");
		// parseInt throws NumberFormatException if the "id" extra is missing or not decimal, so
		// callers must pass the id as a numeric string, as FenleiActivity does with getCateId() +
		// "".
		cateId = Integer.parseInt(getIntent().getStringExtra("id"));
		
		initView();
		initEvent();
		initData();
	}
	
	private void initView()
	{
		backImage = (ImageView) findViewById(R.id.back_image);
		nameText = (TextView) findViewById(R.id.name_text);
		nameText.setText(name);
		
		goodsList = (PullToRefreshGridView) findViewById(R.id.goods_list);
		mNewGoodsAdapter = new NewGoodsAdapter(context, dataList);
		goodsList.setAdapter(mNewGoodsAdapter);
		// BOTH enables the pull-down and pull-up gestures, which reach the two callbacks below.
		goodsList.setMode(PullToRefreshBase.Mode.BOTH);
		goodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (NetworkUtil.IsNet(context)) {
							new NewGoodsTask(true).execute();
						} else {
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (NetworkUtil.IsNet(context)) {
							new NewGoodsTask(false).execute();
						} else {
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
		
		goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				// position indexes dataList directly, which is the list the adapter displays.
				intent.putExtra("id", dataList.get(position).getId()+"");
				intent.setClass(context, GoodsInformActivity.class);
				startActivity(intent);

			}
		});
	}
	
	private void initEvent()
	{
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeileiNameActivity.this.finish();
			}
		});
	}
	
	private void initData()
	{
		if (NetworkUtil.IsNet(context)) {
			new NewGoodsTask(true).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	class NewGoodsTask extends AsyncTask<String, Integer, String> {

		/**
		 * true means reset to page 1 and replace the list; false means append the page currently
		 * held in p.
		 */
		private boolean mIsFresh;

		public NewGoodsTask(boolean isFresh) {
			this.mIsFresh = isFresh;
		}

		@Override
		protected String doInBackground(String... arg0) {
			if (mIsFresh) {
				// p is reset on the worker thread and incremented later in onPostExecute, so after
				// a fresh load p is 2 and the next pull-up requests page 2.
				p = 1;
				dataListTmp = new ArrayList<ShowGoodsEntity>();
				mFeiLeiWS.getBadaFeiLei(resultMap, cateId, p, dataListTmp);
			} else {
				dataListTmp = new ArrayList<ShowGoodsEntity>();
				mFeiLeiWS.getBadaFeiLei(resultMap, cateId, p, dataListTmp);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty page still falls through: a fresh load with no results clears the list, and
			// p is incremented anyway, so the next pull-up asks for the following page.
			if (dataListTmp.size() == 0) 
			{
				Toast.makeText(context, "没有更多商品", Toast.LENGTH_SHORT).show();
			}
			// a fresh load empties the list here, on the UI thread that draws it
			if (mIsFresh) {
				dataList.clear();
			}
			// New rows are appended after the ones already shown, so earlier pages stay above the
			// new one.
			for (ShowGoodsEntity entity : dataListTmp) {
				dataList.add(entity);
			}
			// Example: the first load fetches page 1 and p becomes 2; two pull-ups then fetch
			// pages 2 and 3, leaving p at 4.
			p++;
			mNewGoodsAdapter.notifyDataSetChanged();
			// This ends the pull indicator, which is needed after every completed load so the
			// spinner does not stay visible.
			goodsList.onRefreshComplete();
		}
	}
}
