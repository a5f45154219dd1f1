/*
 * A fragment that lists the stored user's UserShaiDEntity posts, loading one more page each time
 * the user pulls up. Tapping a row opens ShaiDanInfoActivity with that post's id. ShaiDanTask
 * calls UserWS.getShaiDan on a background thread to fetch page p into a freshly created
 * dataListTmp. Its onPostExecute appends those rows to dataList, which the adapter shares, then
 * advances p. A new pull starts a task only after the previous task has finished, which keeps p
 * and the lists from being changed by two tasks at once.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.activity.ShaiDanInfoActivity;
import com.quavivel.activity.adapter.UserShaiDanAdapter;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.UserShaiDEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class YiShaidanFragment extends Fragment {
	private View view;
	private Context context;
	private PullToRefreshListView listView;
	private UserShaiDanAdapter mUserShaiDanAdapter;
	private ArrayList<UserShaiDEntity> dataList;
	private ArrayList<UserShaiDEntity> dataListTmp;
	
	private HashMap<String, Object> resultMap;
	private AsyncTask<String, Integer, String> task;
	private UserWS mUserWS;
	private int p = 1;
	/**
	 * 1 after a pull-up page and 2 after the first load; onPostExecute branches on it.
	 */
	int test;
	private int uid;
	LinearLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.yi_shaidan_fragment, null);
		context = getActivity();
		// The uid is read once here and used for every page request this view makes.
		uid = uid(context);
		mUserWS = new UserWS(context);
		dataList = new ArrayList<UserShaiDEntity>();
		resultMap = new HashMap<String, Object>();
		initView();
		initData();
		return view;
	}
	/**
	 * Whose posts: the logged-in member's.
	 */
	protected int uid(Context context) {
		// Returns 0 when no "uid" is stored under "user".
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("uid", 0);
	}

	private void initView(){
		listView = (PullToRefreshListView) view
				.findViewById(R.id.goods_list);
		emptyLayout = (LinearLayout) view.findViewById(R.id.len_bg);
		// The adapter holds dataList itself, so appending rows and calling notifyDataSetChanged is
		// enough to show them.
		mUserShaiDanAdapter = new UserShaiDanAdapter(context, dataList);
		listView.setAdapter(mUserShaiDanAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
						// a page is still loading: this pull waits for it
						listView.onRefreshComplete();
					} else if (NetworkUtil.IsNet(context)) {
						// true appends page p to the rows already shown.
						task = new ShaiDanTask(true).execute();
					} else {
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT)
								.show();
						listView.onRefreshComplete();
					}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Subtracting one turns the clicked position into a dataList index, treating the
				// list's leading header row as position 0. The id is sent as a string under "sid".
				intent.putExtra("sid", dataList.get(position-1).getId()+"");
				intent.setClass(context, ShaiDanInfoActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			// false marks the first load, which empties the list and starts from page 1.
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
				// A new list for each fetch keeps rows from the earlier page from being appended
				// again.
				dataListTmp = new ArrayList<>();
				mUserWS.getShaiDan(resultMap, uid, p, dataListTmp);
				test = 1;
			} else {
				// The first load always starts over: page 1 with an empty dataList.
				p = 1;
				dataList.clear();
				dataListTmp = new ArrayList<>();
				mUserWS.getShaiDan(resultMap, uid, p, dataListTmp);
				test = 2;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Example: a pull after two pages have loaded (p is 3) adds page 3's rows and sets p
			// to 4.
			if (test == 1) {
				if (dataListTmp.size() == 0) {
					Toast.makeText(context, "没有更多数据了！",
							Toast.LENGTH_LONG).show();
				}
				for (UserShaiDEntity getGoodsEntity : dataListTmp) {
					dataList.add(getGoodsEntity);
				}
				// p advances even when the page came back empty, so the next pull asks for the
				// page after it.
				p++;
				mUserShaiDanAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else if (test == 2) {
				// Rows are appended and the adapter notified only when the first page has rows.
				if (dataListTmp!=null&&dataListTmp.size()>0) {
					for (UserShaiDEntity getGoodsEntity : dataListTmp) {
						dataList.add(getGoodsEntity);
					}
					p++;
					mUserShaiDanAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}else{
					// An empty first page shows the len_bg layout.
					emptyLayout.setVisibility(View.VISIBLE);

				}

				}
			}
		}
	}
