/*
 * A fragment that lists YungoujiLuEntity records for a uid passed in through its arguments,
 * loading one more page each time the user pulls up. Tapping a row opens GoodsInformActivity with
 * that record's goods id. YGJiLuTask calls UserWS.getYGJiLu on a background thread to fetch page p
 * into dataListTmp. Its onPostExecute appends those rows to dataList, which the adapter shares,
 * advances p and replaces dataListTmp with a new list. A new pull starts a task only after the
 * previous one has finished, so only one task at a time changes the paging state.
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
import com.quavivel.activity.adapter.YungouJiluAdapter;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.YungoujiLuEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class YunGouJiLuFragment extends Fragment {
	
	private View view;
	private Context context;
	private PullToRefreshListView listView;
	private YungouJiluAdapter mYungouJiluAdapter;
	private ArrayList<YungoujiLuEntity> dataList;
	private ArrayList<YungoujiLuEntity> dataListTmp;
	
	private HashMap<String, Object> resultMap;
	private AsyncTask<String, Integer, String> task;
	private UserWS mUserWS;
	/**
	 * Next page number to request. It starts at 1 and goes up by one after each load whose rows
	 * are appended.
	 */
	private int p = 1;
	int test;  
	private int uid;

	/**
	 * The framework uses this no-argument constructor when it re-creates the fragment, and it
	 * restores the arguments bundle, so uid can still be read from there.
	 */
	public YunGouJiLuFragment() {
	}

	/**
	 * uid is also stored in the arguments, so onCreateView reads it the same way whichever
	 * constructor was used.
	 */
	public YunGouJiLuFragment(int uid) {
		this.uid=uid;
		setArguments(new Bundle());
		getArguments().putInt("uid", uid);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.yungoujilu_fragment, null);
		// Takes uid from the arguments, not from the field, so the value survives re-creation.
		uid = getArguments().getInt("uid");
		context = getActivity();
		mUserWS = new UserWS(context);
		dataList = new ArrayList<YungoujiLuEntity>();
		dataListTmp = new ArrayList<YungoujiLuEntity>();
		resultMap = new HashMap<String, Object>();
		initView();
		initData();
		return view;
	}

	
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.goods_list);
		// The adapter holds dataList itself, so appending rows and calling notifyDataSetChanged is
		// enough to show them.
		mYungouJiluAdapter = new YungouJiluAdapter(context, dataList);
		listView.setAdapter(mYungouJiluAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
						// a page is still loading: this pull waits for it
						listView.onRefreshComplete();
					} else if (NetworkUtil.IsNet(context)) {
						// true appends page p to the rows already shown.
						task = new YGJiLuTask(true).execute();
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
				Intent intent = new Intent(context,GoodsInformActivity.class);
				// position minus one maps the clicked position to a dataList index, treating the
				// list's leading header row as position 0. The goods id is sent as a string under
				// "id".
				intent.putExtra("id", dataList.get(position-1).getGoodsId()+"");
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
			task = new YGJiLuTask(false).execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	class YGJiLuTask extends AsyncTask<String, Integer, String> {
		boolean mRefresh;

		public YGJiLuTask(boolean refresh) {
			mRefresh = refresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if (mRefresh) {
				// dataListTmp is empty here because onPostExecute replaces it after each append.
				mUserWS.getYGJiLu(resultMap, uid, p, dataListTmp);
				test = 1;
			} else {
				// The first load always starts over: page 1 with an empty dataList.
				p = 1;
				dataList.clear();
				mUserWS.getYGJiLu(resultMap, uid, p,dataListTmp);
				test = 2;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Example: a pull with p at 2 appends page 2's rows and sets p to 3; an empty page
			// shows the "no more data" toast and still advances p.
			if (test == 1) {
				if (dataListTmp.size()==0) {
					Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_LONG)
					.show();
				}
				for (YungoujiLuEntity YGjiLuEntity : dataListTmp) {
					dataList.add(YGjiLuEntity);
				}
				p++;
				dataListTmp = new ArrayList<YungoujiLuEntity>();
				mYungouJiluAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else if (test == 2) {
				// If the first page has no rows, nothing is appended, p stays at 1 and the adapter
				// is not notified.
				if (dataListTmp!=null&&dataListTmp.size()>0) {
					for (YungoujiLuEntity YGjiLuEntity : dataListTmp) {
						dataList.add(YGjiLuEntity);
					}
					p++;
					dataListTmp = new ArrayList<YungoujiLuEntity>();;
					mYungouJiluAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
			}
		}
	}

}
