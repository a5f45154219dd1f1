/*
 * Fills a pull-up list with pages that UserWS.getWeiShaiDan returns for the uid saved in the
 * "user" preferences. initData starts a ShaiDanTask that loads page 1, and each pull up starts one
 * that loads page p. Both tasks write the page into dataListTmp on the worker thread.
 * onPostExecute then appends it to dataList, which the adapter shows, and advances p. A pull
 * starts no task while the one held in task is unfinished, and an empty first page shows
 * emptyLayout instead of rows.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.activity.adapter.WeiShaiDanAdapter;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.UserShaiDEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 未晒单：已获得但还没有晒单的商品，先加载第1页，上拉加载下一页
 */
public class WeiShaidanFragment extends Fragment {
	private View view;
	private Context context;
	private PullToRefreshListView listView;
	private WeiShaiDanAdapter mWeiShaiDanAdapter;
	private ArrayList<UserShaiDEntity> dataList;
	private ArrayList<UserShaiDEntity> dataListTmp;
	
	private HashMap<String, Object> resultMap;
	private AsyncTask<String, Integer, String> task;
	private UserWS mUserWS;
	/**
	 * Next page to request. Each pull-up load and each non-empty first load add 1, so after page 1
	 * loads with rows, the first pull asks for page 2.
	 */
	private int p = 1;
	/**
	 * Set on the worker thread: 1 for a pull-up load, 2 for a first load. onPostExecute reads it
	 * to pick its branch.
	 */
	int test;
	private int uid;
	LinearLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.wei_shaidan_fragment, null);
		context = getActivity();
		// 0 when no uid is saved; it is passed unchanged to every request.
		uid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("uid", 0);
		mUserWS = new UserWS(context);
		dataList = new ArrayList<UserShaiDEntity>();
		resultMap = new HashMap<String, Object>();
		initView();
		initData();
		return view;
	}
	private void initView(){
		listView = (PullToRefreshListView) view
				.findViewById(R.id.goods_list);
		emptyLayout = (LinearLayout) view.findViewById(R.id.len_bg);
		// The adapter wraps dataList itself, so tasks change that list in place and call
		// notifyDataSetChanged rather than replacing it.
		mWeiShaiDanAdapter = new WeiShaiDanAdapter(context, dataList);
		listView.setAdapter(mWeiShaiDanAdapter);
		// Only a pull up at the list's end triggers onRefresh, so every refresh here loads the
		// next page rather than reloading.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A null or FINISHED task lets a new load start; a PENDING or RUNNING one does
					// not.
					if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
						// a page is still loading: this pull waits for it
						listView.onRefreshComplete();
					} else if (NetworkUtil.IsNet(context)) {
						task = new ShaiDanTask(true).execute();
					} else {
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT)
								.show();
						listView.onRefreshComplete();
					}
			}

		});
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			task = new ShaiDanTask(false).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	class ShaiDanTask extends AsyncTask<String, Integer, String> {
		boolean mRefresh;

		public ShaiDanTask(boolean refresh) {
			mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if (mRefresh) {
				dataListTmp = new ArrayList<>();
				mUserWS.getWeiShaiDan(resultMap, uid, p, dataListTmp);
				test = 1;
			} else {
				// A first load always restarts at page 1 and drops the rows already held.
				p = 1;
				dataList.clear();
				dataListTmp = new ArrayList<>();
				mUserWS.getWeiShaiDan(resultMap, uid, p, dataListTmp);
				test = 2;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (test == 1) {
				// An empty page still goes through the steps below, so the pull ends and p
				// advances.
				if (dataListTmp.size() == 0) {
					Toast.makeText(context, "没有更多数据了！",
							Toast.LENGTH_LONG).show();
				}
				for (UserShaiDEntity getGoodsEntity : dataListTmp) {
					dataList.add(getGoodsEntity);
				}
				p++;
				mWeiShaiDanAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else if (test == 2) {
				// An empty or missing first page shows emptyLayout and leaves p at 1.
				if (dataListTmp!=null&&dataListTmp.size()>0) {
					for (UserShaiDEntity getGoodsEntity : dataListTmp) {
						dataList.add(getGoodsEntity);
					}
					p++;
					mWeiShaiDanAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}else{
					emptyLayout.setVisibility(View.VISIBLE);

				}

				}
			}
		}
	}
