/*
 * Shows the current user's earnings details in a list that loads one page at a time from YjMingxWS
 * when pulled up. The uid comes from the "user" shared preferences. A first load starts from
 * onCreateView, and each pull-up starts a load of the next page. HuodeMxTast fetches into
 * dataListTmp on a background thread, then on the UI thread appends those rows to dataList,
 * advances p and refreshes the adapter. If the first load returns nothing, an empty-state layout
 * is shown, and a pull-up does not start a load while the last one is still running.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.quavivel.activity.HuodXiaofMXAdapter;
import com.quavivel.service.YjMingxWS;
import com.quavivel.web.entity.MingXiEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获得明细 Fragment
 * 
 */
public class HuoDeMXFragment extends Fragment {

	private Context context;

	private View view;

	private PullToRefreshListView listView;

	private HuodXiaofMXAdapter mHuodMxAdapter;

	private ArrayList<MingXiEntity> dataList;

	private YjMingxWS mYjMingxWS;

	private HashMap<String, Object> resultMap;
	private AsyncTask<String, Integer, String> task;

	private int uid;

	private ArrayList<MingXiEntity> dataListTmp;

	/**
	 * 当前页码
	 */
	private int p = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = LayoutInflater.from(context).inflate(R.layout.huo_de_mx_fragment,
				null);
		mYjMingxWS = new YjMingxWS(context);
		resultMap = new HashMap<String, Object>();
		dataList = new ArrayList<MingXiEntity>();
		dataListTmp = new ArrayList<MingXiEntity>();
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// A missing "uid" entry yields 0, which is then sent with every request.
		uid = sp.getInt("uid", 0);
		initView();
		initData();
		return view;
	}

	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.xiao_fei_mx);
		// The adapter wraps dataList, so appended rows show up after notifyDataSetChanged.
		mHuodMxAdapter = new HuodXiaofMXAdapter(context, dataList);
		listView.setAdapter(mHuodMxAdapter);
		// This layout is looked up before any task runs, so onPostExecute can show it on an empty
		// first load.
		emptyLayout = (LinearLayout) view.findViewById(R.id.len_bg);
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
					// a page is still loading: this pull waits for it
					listView.onRefreshComplete();
				} else if (NetworkUtil.IsNet(context)) {
					// The task is kept so the next pull can check whether this load is done.
					task = new HuodeMxTast(true).execute();
				} else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
				}
			}
		});

	}

	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			task = new HuodeMxTast(false).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}

	}

	class HuodeMxTast extends AsyncTask<String, Integer, String> {
		/**
		 * True for a pull-up page load; false for the first load, which resets p to 1 and empties
		 * dataList before fetching.
		 */
		boolean mRefresh;

		public HuodeMxTast(boolean refresh) {
			this.mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {

			if (mRefresh) {
				mYjMingxWS.getHuodeMx(resultMap, uid, p, dataListTmp);
				test = 1;
			} else {
				p = 1;
				dataList.clear();
				mYjMingxWS.getHuodeMx(resultMap, uid, p, dataListTmp);
				test = 2;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// After a page load, the rows are appended even if there are none and p still
			// advances, so an empty page 2 makes the next pull ask for page 3.
			if (test == 1) {
				if (dataListTmp.size() == 0) {
					Toast.makeText(context, "没有更多数据了！",
							Toast.LENGTH_LONG).show();
				}
				for (MingXiEntity mingXiEntity : dataListTmp) {
					dataList.add(mingXiEntity);
				}
				// A fresh buffer keeps the next fetch from re-adding these rows.
				dataListTmp = new ArrayList<MingXiEntity>();
				p = p + 1;
				mHuodMxAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else if (test == 2) {
				// On the first load, p only advances when rows came back, so with an empty first
				// page p stays 1 and listView.onRefreshComplete is not called.
				if (dataListTmp != null && dataListTmp.size()>0) {
					for (MingXiEntity mingXiEntity : dataListTmp) {
						dataList.add(mingXiEntity);
					}
					dataListTmp = new ArrayList<MingXiEntity>();
					p = p + 1;
					mHuodMxAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
				else{
					// 无数据时显示空背景
					emptyLayout.setVisibility(View.VISIBLE);
				}

			}

			}

		}

	/**
	 * Set in doInBackground and read in onPostExecute: 1 marks a page load and 2 a first load.
	 */
	int test;

	/**
	 * The shown code only ever makes this layout visible; a later page load does not hide it
	 * again.
	 */
	LinearLayout emptyLayout;

}
