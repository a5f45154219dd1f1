/*
 * A fragment that shows the stored user's MingXiEntity records as a list that loads one more page
 * each time the user pulls up. onCreateView reads uid from the "user" preferences, builds the list
 * and adapter, and then initData starts the first load. HuodeMxTast calls YjMingxWS.getXiaofeiMx
 * on a background thread to fill dataListTmp with page p. Its onPostExecute then runs on the UI
 * thread, copies those rows into dataList (the list the adapter shows), advances p and notifies
 * the adapter. The refresh listener starts a task only when no earlier task is still running, so
 * one task at a time changes p and the lists.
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
import com.quavivel.activity.HuodXiaofMXAdapter;
import com.quavivel.service.YjMingxWS;
import com.quavivel.web.entity.MingXiEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class YJXiaoFMXFragment extends Fragment {
	private View view;
	private Context context;
	private PullToRefreshListView listView;
	private HuodXiaofMXAdapter mXfAdapter;
	private ArrayList<MingXiEntity> dataList;
	private ArrayList<MingXiEntity> dataListTmp;
	private HashMap<String, Object> resultMap;
	private AsyncTask<String, Integer, String> task;
	/**
	 * Next page number to request. It starts at 1 and goes up by one after each load whose rows
	 * are appended.
	 */
	private int p = 1;
	/**
	 * Set by doInBackground to 1 for a pull-up page or 2 for the first load, so onPostExecute
	 * knows which way to finish.
	 */
	int test;
	private int uid;
	private YjMingxWS mYjMingxWS;
	LinearLayout emptyLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = LayoutInflater.from(context).inflate(
				R.layout.yj_xiao_fei_mx_fragment, null);
		mYjMingxWS = new YjMingxWS(context);
		resultMap = new HashMap<String, Object>();
		dataList = new ArrayList<MingXiEntity>();
		dataListTmp = new ArrayList<MingXiEntity>();
		// Falls back to 0 when no "uid" has been stored.
		uid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("uid", 0);
		// initView must run before initData, because the task's onPostExecute uses listView, the
		// adapter and emptyLayout.
		initView();
		initData();
		return view;
	}
	private void initView() {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.xiao_fei_mx);
		mXfAdapter = new HuodXiaofMXAdapter(context,
				dataList);
		emptyLayout = (LinearLayout) view.findViewById(R.id.len_bg);
		listView.setAdapter(mXfAdapter);
		// Only a pull at the bottom of the list fires onRefresh, and each such pull asks for the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
					// a page is still loading: this pull waits for it
					listView.onRefreshComplete();
				} else if (NetworkUtil.IsNet(context)) {
					// true makes the task add page p to the rows already shown.
					task = new HuodeMxTast(true).execute();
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
			// false marks the first load, which starts from page 1 when rows are already present.
			task = new HuodeMxTast(false).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	class HuodeMxTast extends AsyncTask<String, Integer, String> {
		boolean mRefresh;

		public HuodeMxTast(boolean refresh) {
			mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if (mRefresh) {
				mYjMingxWS.getXiaofeiMx(resultMap,uid,
						p,dataListTmp);
				test = 1;
			} else {
				test = 2;
				// If earlier rows exist, the list is emptied and paging starts over at page 1.
				if (dataList.size() != 0) {
					p = 1;
					dataList.clear();
				}
				mYjMingxWS.getXiaofeiMx(resultMap,uid,
						p,dataListTmp);

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Example: the first load returns 10 rows, so dataList holds 10 and p becomes 2; the
			// next pull then requests page 2.
			if (test == 1) {
				if (dataListTmp.size() == 0) {
					Toast.makeText(context, "没有更多数据了！",Toast.LENGTH_LONG).show();
				}
				for (MingXiEntity mingXiEntity : dataListTmp) {
					dataList.add(mingXiEntity);
				}
				// A new list replaces dataListTmp so the next fetch does not append these rows a
				// second time.
				dataListTmp = new ArrayList<>();
				p++;
				mXfAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else if (test == 2) {
				if (dataListTmp!=null&&dataListTmp.size()>0) {
					for (MingXiEntity mingXiEntity : dataListTmp) {
						dataList.add(mingXiEntity);
					}
					dataListTmp = new ArrayList<>();
					p++;
					mXfAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}else{
					// An empty first page shows the len_bg layout.
					emptyLayout.setVisibility(View.VISIBLE);
				}

				}
			}
		}
	}
