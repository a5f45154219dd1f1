/*
 * Shows the comments for one item, whose id arrives as the "sid" intent extra, and loads them page
 * by page into a pull-up list. Each load runs a ShaidanPLTask: GoodsInfoWS works in the background
 * with sid and the page counter p, and results are read back from dataListTmp. On the UI thread
 * they are appended to dataList, the same list the adapter shows, and then p is advanced. The
 * first load resets p and the list. Each pull-up keeps both, so the next page is added to the rows
 * already shown.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.activity.adapter.ShaidanPLAdapter;
import com.quavivel.service.GoodsInfoWS;
import com.quavivel.web.entity.ShaidanPLEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ShaidanPLActivity extends Activity implements View.OnClickListener{
	
	private Context context;
	private PullToRefreshListView listView;
	private GoodsInfoWS mGoodsInfoWS;
	private ShaidanPLAdapter mShaidanPLAdapter;
	private ArrayList<ShaidanPLEntity> dataList;
	private ArrayList<ShaidanPLEntity> dataListTmp;
	private HashMap<String, Object> resultMap;
	private int sid;
	private int p = 1;
	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shai_dan_pl_activity);
		context = ShaidanPLActivity.this;
		mGoodsInfoWS = new GoodsInfoWS(context);
		dataList = new ArrayList<ShaidanPLEntity>();
		dataListTmp = new ArrayList<ShaidanPLEntity>();
		resultMap = new HashMap<String, Object>();
		
		// Integer.parseInt throws NumberFormatException if the extra is missing or not a number,
		// so the screen needs a numeric "sid".
		sid = Integer.parseInt(getIntent().getStringExtra("sid"));
		
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		backImage = (ImageView) this.findViewById(R.id.back_image);
		listView = (PullToRefreshListView) this.findViewById(R.id.shaidan_pinglun_view);
		// Only pulling up at the bottom triggers onRefresh, so refresh here means loading the next
		// page rather than reloading from the top.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH); 
		
		mShaidanPLAdapter = new ShaidanPLAdapter(context, dataList);
		listView.setAdapter(mShaidanPLAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (NetworkUtil.IsNet(context)) {
						new ShaidanPLTask(true).execute();
					} else {
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					}
				}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShaiDanInfoActivity.class);
				// Positions reported by this list count one leading row, so subtracting one maps
				// position 1 to dataList index 0.
				intent.putExtra("sid", dataList.get(position - 1).getId()+"");
				startActivity(intent);
			}
		});
	}
	
	private void initEvent() {
		backImage.setOnClickListener(this);
	}

	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			new ShaidanPLTask(false).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_image:
				finish();
				break;
	
			default:
				break;
		}
	}
	
	class ShaidanPLTask extends AsyncTask<String, Integer, String> {
		
		/**
		 * True appends the page in p to the rows already shown; false restarts from page 1 with an
		 * empty list.
		 */
		boolean mRefresh;

		public ShaidanPLTask(boolean refresh) {
			mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if (mRefresh) {
				// Results are not returned; onPostExecute reads them from dataListTmp.
				mGoodsInfoWS.getShaidanPL(resultMap, sid, p, dataListTmp);
			} else {
				p = 1;
				dataList.clear();
				mGoodsInfoWS.getShaidanPL(resultMap, sid, p, dataListTmp);
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			for (ShaidanPLEntity shaidanPLEntity : dataListTmp) {
				dataList.add(shaidanPLEntity);
			}
			// A fresh buffer is assigned instead of appending to the old one, so the next task
			// starts empty and no rows are added twice.
			dataListTmp = new ArrayList<ShaidanPLEntity>();
			// For example, the first load uses p=1 and leaves p=2, and the first pull-up then
			// requests page 2 and leaves p=3.
			p++;
			mShaidanPLAdapter.notifyDataSetChanged();
			// Ends the pull indicator once the new rows are in the adapter.
			listView.onRefreshComplete();
		}
	}

}
