/*
 * Shows a paged list of goods records for the stored user id, loading page 1 on start and
 * appending the next page each time the user pulls up at the bottom of the list. Each GetGoodsTask
 * has UserWS.getGoods fill dataListTmp in the background. Its onPostExecute then copies those rows
 * into dataList, which the adapter displays, advances the page counter p and swaps in a fresh
 * temporary list. loadMode, set in the background step, tells onPostExecute whether the run
 * appended a page or was the initial load. Tapping a row opens GoodsInformActivity with that row's
 * id.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.activity.adapter.GetGoodsAdapter;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.GetGoodsEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhongJiangJLActivity extends Activity implements View.OnClickListener {

	private Context context;
	private UserWS mUserWS;

	private ImageView backImage,bgw;
	private PullToRefreshListView listView;private GetGoodsAdapter mGetGoodsAdapter;
	/**
	 * dataList backs the adapter, so it is filled in place and never replaced. dataListTmp
	 * receives one page per request and is replaced once its rows are merged.
	 */
	private ArrayList<GetGoodsEntity> dataList,dataListTmp;
	
	private HashMap<String, Object> resultMap;
	/**
	 * Next page to request: it starts at 1 and grows by one after each merged result, so the
	 * second request asks for page 2.
	 */
	private int p=1;
	private int uid;
	
	LinearLayout emptyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.zhong_jiang_jl_activity);
		context = this;
		
		// Falls back to 0 when no user id is stored.
		uid = context.getSharedPreferences("user", MODE_PRIVATE).getInt("uid", 0);
		mUserWS = new UserWS(context);
		dataList = new ArrayList<GetGoodsEntity>();
		dataListTmp = new ArrayList<GetGoodsEntity>();
		resultMap=new HashMap<String, Object>();
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		
		listView = (PullToRefreshListView) findViewById(R.id.goods_list);
		bgw=(ImageView) findViewById(R.id.bgw);
		emptyLayout=(LinearLayout) findViewById(R.id.len_bg);
		mGetGoodsAdapter = new GetGoodsAdapter(context, dataList);
		listView.setAdapter(mGetGoodsAdapter);
		// Only pull-up is enabled, so a refresh here always means loading the next page, never
		// reloading from the start.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (NetworkUtil.IsNet(context)) {
					new GetGoodsTask(true).execute();
				} else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();;
				}
			}
		});
		listView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								GoodsInformActivity.class);
						// the pull-to-refresh header occupies position 0
						intent.putExtra("id", dataList.get(position-1).getId()+"");
						startActivity(intent);
					}
				});
	}

	private void initEvent() {
		backImage.setOnClickListener(this);
	}

	private void initData() {

		if (NetworkUtil.IsNet(context)) {
			// false selects the initial-load branch, which resets paging to page 1.
			new GetGoodsTask(false).execute();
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
		}
	}

	
	/**
	 * Written by a task's background step and read by that task's onPostExecute: 1 for an appended
	 * page, 2 for the initial load.
	 */
	int loadMode;
	
	

	class GetGoodsTask extends AsyncTask<String, Integer, String> {
		boolean mRefresh;

		public GetGoodsTask(boolean refresh) {
			mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {
			
			if (mRefresh) {
				mUserWS.getGoods(resultMap, uid, p, dataListTmp);
				loadMode=1;
			} else {
				// Resets paging and clears the shown rows before the first fetch.
				p=1;
				dataList.clear();
				mUserWS.getGoods(resultMap, uid, p, dataListTmp);	
				loadMode=2;
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(loadMode==1){
				// An empty page still advances p and ends the refresh, so the next pull asks for
				// the page after it.
				if(dataListTmp.size()==0){
					Toast.makeText(ZhongJiangJLActivity.this, "没有更多数据了！", Toast.LENGTH_LONG).show();
				}
				for(GetGoodsEntity getGoodsEntity:dataListTmp){
					dataList.add(getGoodsEntity);
				}
				// A new list for the next page rather than clearing this one, since its entries
				// now live in dataList.
				dataListTmp=new ArrayList<GetGoodsEntity>();
				p=p+1;
				mGetGoodsAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}else if(loadMode==2){
				if(dataListTmp!=null&&dataListTmp.size()>0){
					for(GetGoodsEntity getGoodsEntity:dataListTmp){
						dataList.add(getGoodsEntity);
					}
					dataListTmp=new ArrayList<GetGoodsEntity>();
					p=p+1;
					mGetGoodsAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}else{
					// When the initial load returns no rows, only the empty layout is shown; p
					// stays at 1.
					emptyLayout.setVisibility(View.VISIBLE);
				}
				
			}
			
		}
	}

}
