/*
 * Shows the buy records for one goodsId and qishu in a list that loads one more page each time the
 * user pulls up. AllBuyRecordTask has GoodsInfoWS fill dataListTmp with page p in the background.
 * onPostExecute then appends those rows to dataList, replaces the temporary list and advances p.
 * The first page loads from onCreate. Tapping a row opens UserCenterActivity with that row's user
 * id.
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
import com.quavivel.activity.adapter.AllBuyRecordAdapter;
import com.quavivel.service.GoodsInfoWS;
import com.quavivel.web.entity.YungoujiLuEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AllBuyRecordActivity extends Activity implements View.OnClickListener{

	private Context context;
	private ImageView backImage;
	private PullToRefreshListView listView;
	private ArrayList<YungoujiLuEntity> dataList, dataListTmp;
	private AllBuyRecordAdapter mAdapter;
	private HashMap<String, Object> resultMap;
	private GoodsInfoWS mGoodsInfoWS;
	/**
	 * p is the next page to request. It starts at 1 and rises after every finished task.
	 */
	private int qishu, goodsId, p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_buy_record_activity);
		context = this;
		// Both extras must be decimal strings, because parseInt throws if either one is missing or
		// not numeric.
		qishu = Integer.parseInt(getIntent().getStringExtra("qishu"));
		goodsId = Integer.parseInt(getIntent().getStringExtra("goodsId"));
		mGoodsInfoWS = new GoodsInfoWS(context);
		dataList = new ArrayList<YungoujiLuEntity>();
		resultMap = new HashMap<String, Object>();
		dataListTmp = new ArrayList<YungoujiLuEntity>();
		
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
	    listView = (PullToRefreshListView) findViewById(R.id.all_buy_record);
	    // The adapter is built over dataList, and new rows are appended to that same list object
	    // before notifyDataSetChanged.
	    mAdapter = new AllBuyRecordAdapter(context, dataList);
	    listView.setAdapter(mAdapter);
	    // Only pulling up starts a load, which appends the next page; there is no pull-down
	    // reload.
	    listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(NetworkUtil.IsNet(context)){
					new AllBuyRecordTask(false).execute();
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
	    });
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, UserCenterActivity.class);
				// One is subtracted because the pull-to-refresh list counts its header as position
				// 0, so the first data row arrives as position 1.
				intent.putExtra("uid", String.valueOf(dataList.get(position - 1).getUserId()));
				startActivity(intent);
			}
	    });
	}

	private void initEvent() {
		backImage.setOnClickListener(this);
	}

	private void initData() {
		if(NetworkUtil.IsNet(context)){
			new AllBuyRecordTask(true).execute();
		}else{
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
	
	class AllBuyRecordTask extends AsyncTask<String, Integer, String> {
		
		boolean mRefresh;
		
		public AllBuyRecordTask(boolean refresh) {
			mRefresh = refresh;
		}
		
		@Override
		protected String doInBackground(String... params) {
			if(mRefresh){
				mGoodsInfoWS.getAllBuyRecord(resultMap, qishu, goodsId, p, dataListTmp);
			}else{
				mGoodsInfoWS.getAllBuyRecord(resultMap, qishu, goodsId, p, dataListTmp);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			for(YungoujiLuEntity y : dataListTmp){
				dataList.add(y);
			}
			// A new list replaces the old one rather than clearing it, so the next task fills an
			// empty list while the rows already copied stay in dataList.
			dataListTmp = new ArrayList<YungoujiLuEntity>();
			// p advances even when the page added no rows; after the first load it is 2.
			p++;
			// Ends the pull-up indicator so a further pull can start the next page.
			listView.onRefreshComplete(); 
			mAdapter.notifyDataSetChanged();
		}
	}
}
