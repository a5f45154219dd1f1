/*
 * Shows the goods won by one user in a list that loads one page at a time from UserWS when pulled
 * up. onCreateView reads the uid from the fragment arguments, builds the adapter over dataList and
 * starts a first load. Each later pull-up starts a load of the next page. GetGoodsTask fetches
 * into dataListTmp on a background thread, then on the UI thread copies those rows into dataList,
 * advances the page counter p and tells the adapter. The listener and the task share the task
 * reference, p, test and dataListTmp, and a pull-up does not start a load while the last one is
 * still running.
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
import android.widget.ListView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.adapter.GetGoodsAdapter;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.GetGoodsEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已经获得的商品Fragment
 * 
 */
public class GetGoodsFragment extends Fragment {

	private View view;

	private Context context;

	private UserWS mUserWS;

	private ArrayList<GetGoodsEntity> dataList;

	private ArrayList<GetGoodsEntity> dataListTmp;

	private int uid;

	private PullToRefreshListView listView;

	private GetGoodsAdapter mGetGoodsAdapter;

	/**
	 * 当前页码
	 */
	private int p = 1;

	private HashMap<String, Object> resultMap;
	private AsyncTask<String, Integer, String> task;

	/**
	 * This constructor leaves uid at 0; onCreateView then takes the value from the arguments
	 * bundle filled by the other constructor.
	 */
	public GetGoodsFragment() {
	}

	/**
	 * uid is fixed when the fragment is built, kept in its arguments for a rebuilt screen, and is sent with every
	 * page request.
	 */
	public GetGoodsFragment(int id) {
		uid = id;
		// The uid goes into the arguments under "uid" so onCreateView can read it back.
		setArguments(new Bundle());
		getArguments().putInt("uid", id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.get_goods_fragment, null);
		uid = getArguments().getInt("uid");
		context = getActivity();
		mUserWS = new UserWS(context);
		dataList = new ArrayList<GetGoodsEntity>();
		dataListTmp = new ArrayList<GetGoodsEntity>();
		resultMap = new HashMap<String, Object>();

		initView();
		initData();
		return view;
	}

	private void initView() {

		listView = (PullToRefreshListView) view.findViewById(R.id.goods_list);

		// The adapter holds dataList itself, so rows added to that list appear once
		// notifyDataSetChanged is called.
		mGetGoodsAdapter = new GetGoodsAdapter(context, dataList);
		listView.setAdapter(mGetGoodsAdapter);
		// Only a pull up from the bottom starts a load; there is no pull-down reload.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
					// a page is still loading: this pull waits for it
					listView.onRefreshComplete();
				} else if (NetworkUtil.IsNet(context)) {
					// The new task is kept so the next pull can see whether it has finished.
					task = new GetGoodsTask(true).execute();
				} else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉头部，位置需减一
				Intent it = new Intent(context, GoodsInformActivity.class);
				// The entity id is passed to GoodsInformActivity as a string extra under "id".
				it.putExtra("id",dataList.get(position-1).getId()+"");
				startActivity(it);

			}
		});

	}

	private void initData() {

		if (NetworkUtil.IsNet(context)) {
			task = new GetGoodsTask(false).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}

	}

	class GetGoodsTask extends AsyncTask<String, Integer, String> {

		/**
		 * True for a pull-up page load; false for the first load, which resets p to 1 and empties
		 * dataList before fetching.
		 */
		boolean mRefresh;

		public GetGoodsTask(boolean refresh) {
			this.mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {

			if (mRefresh) {
				mUserWS.getGoods(resultMap, uid, p, dataListTmp);
				test = 1;
			} else {
				p = 1;
				dataList.clear();
				mUserWS.getGoods(resultMap, uid, p, dataListTmp);
				test = 2;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// A test of 1 marks a page load, whose rows are appended even when there are none, and
			// p still advances. After a first load sets p to 2, a pull that returns nothing moves
			// on to page 3.
			if (test == 1) {
				if (dataListTmp.size() == 0) {
					Toast.makeText(context, "没有更多数据了！",
							Toast.LENGTH_LONG).show();
				}
				for (GetGoodsEntity getGoodsEntity : dataListTmp) {
					dataList.add(getGoodsEntity);
				}
				p = p + 1;
				// A fresh buffer keeps the next fetch from appending the same rows again.
				dataListTmp = new ArrayList<GetGoodsEntity>();
				mGetGoodsAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else if (test == 2) {
				// After a first load, p only advances when rows came back, so an empty first page
				// leaves p at 1 and the next pull-up asks for page 1 again.
				if (dataListTmp != null && dataListTmp.size()>0) {
					for (GetGoodsEntity getGoodsEntity : dataListTmp) {
						dataList.add(getGoodsEntity);
					}
					p = p + 1;
					dataListTmp = new ArrayList<GetGoodsEntity>();
					mGetGoodsAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}

			}

		}
	}

	/**
	 * Written in doInBackground and read in onPostExecute: 1 marks a page load and 2 a first load,
	 * while the initial 0 matches neither branch.
	 */
	int test;

}
