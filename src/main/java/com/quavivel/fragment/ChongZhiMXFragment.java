/*
 * Shows the user's recharge records page by page in a pull-up list. onCreateView reads uid from
 * the "user" preferences, builds the adapter over dataList and starts the first load; each later
 * pull-up starts another XiaoFMxTast. Each task fetches one page into dataListTmp on a worker
 * thread through load. Its onPostExecute then copies that page into dataList, advances p and
 * notifies the adapter. The field test carries the kind of load from doInBackground to
 * onPostExecute.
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
import com.quavivel.activity.adapter.MingXiAdapter;
import com.quavivel.service.ZhanghMxWs;
import com.quavivel.web.entity.MingXiEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChongZhiMXFragment extends Fragment {
	private View view;
	private Context context;
	private ZhanghMxWs mZhanghMxWs;
	private HashMap<String, Object> resultMap;
	private AsyncTask<String, Integer, String> task;
	private ArrayList<MingXiEntity> dataList;
	private ArrayList<MingXiEntity> dataListTmp;
	private MingXiAdapter mMingXiAdapter;
	/**
	 * The next page to request, starting at 1; it grows by one after each finished load.
	 */
	private int p = 1;

	private PullToRefreshListView listView;
	private int uid;

	LinearLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = LayoutInflater.from(context).inflate(
				R.layout.chong_zhi_mx_fragment, null);
		mZhanghMxWs = new ZhanghMxWs(context);
		resultMap = new HashMap<String, Object>();
		dataList = new ArrayList<MingXiEntity>();
		dataListTmp = new ArrayList<MingXiEntity>();
		// uid defaults to 0 when none is stored.
		uid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt(
				"uid", 0);
		initView();
		initData();
		return view;
	}

	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.chong_zhi_mx);
		mMingXiAdapter = new MingXiAdapter(context, dataList);
		listView.setAdapter(mMingXiAdapter);

		emptyLayout = (LinearLayout) view.findViewById(R.id.len_bg);

		// Only pull-up is enabled, so the refresh gesture always means fetching the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
					// a page is still loading: this pull waits for it
					listView.onRefreshComplete();
				} else if (NetworkUtil.IsNet(context)) {
					task = new XiaoFMxTast(true).execute();
				} else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Starts the first load, which resets p to 1 and clears dataList. With no network only a toast
	 * appears, and the list stays empty.
	 */
	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			task = new XiaoFMxTast(false).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The worker thread sets this to 1 for a next-page load or 2 for the first load. onPostExecute
	 * reads it, and AsyncTask runs that method only after doInBackground returns.
	 */
	int test;

	/**
	 * Fetches page p of this list: the recharge records.
	 */
	protected void load(ZhanghMxWs ws, HashMap<String, Object> resultMap, int uid, int p, ArrayList<MingXiEntity> list) {
		// This method is protected, so a subclass can override it to fetch a different record list
		// with the same paging.
		ws.getChongZhiMx(resultMap, uid, p, list);
	}

	class XiaoFMxTast extends AsyncTask<String, Integer, String> {

		boolean mRefresh = false;

		public XiaoFMxTast(boolean refresh) {
			this.mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if (mRefresh) {

				load(mZhanghMxWs, resultMap, uid, p, dataListTmp);
				test = 1;
			} else {
				test = 2;
				// The first load restarts paging: p goes back to 1 and the shown rows are removed
				// before page 1 is fetched.
				p = 1;
				dataList.clear();
				load(mZhanghMxWs, resultMap, uid, p, dataListTmp);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A next-page load appends whatever came back. Even with an empty page, it shows the
			// no-more-data toast, advances p and ends the pull indicator.
			if (test == 1) {
				if (dataListTmp.size() == 0) {
					Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_LONG)
							.show();
				}
				for (MingXiEntity mingXiEntity : dataListTmp) {
					dataList.add(mingXiEntity);
				}
				// A new list replaces dataListTmp so that the next task does not append the same
				// rows again.
				dataListTmp = new ArrayList<MingXiEntity>();
				p++;
				mMingXiAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				return;
			}

			// On the first load, an empty or missing page shows emptyLayout instead of rows.
			if (test == 2) {
				if (dataListTmp != null && dataListTmp.size() > 0) {
					for (MingXiEntity mingXiEntity : dataListTmp) {
						dataList.add(mingXiEntity);
					}
					dataListTmp = new ArrayList<MingXiEntity>();
					p++;
					mMingXiAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					return;
				}
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
