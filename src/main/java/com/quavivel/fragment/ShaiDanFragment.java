/*
 * Shows entries from the getShaidan endpoint in a pull-to-refresh list, loads them page by page
 * and opens a detail screen when an entry is tapped. Pulling down calls shaiDanTast(true), which
 * resets pg to 1 and clears dataList; pulling up calls shaiDanTast(false), which keeps both. In
 * either case getShaidan posts the current pg, fills dataListTmp from the JSON array, appends it
 * to dataList, advances pg and ends the refresh animation. The view and its data live in fields
 * and are built only on the first onCreateView. A stick button owned by the host activity is shown
 * or hidden by scroll position, and a tap on it returns the list to the top.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.platformtools.Log;
import com.quavivel.activity.ShaiDanInfoActivity;
import com.quavivel.activity.adapter.ShaiDanAdapter;
import com.quavivel.service.ShaiDanWS;
import com.quavivel.web.entity.ShaiDanEntity;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 晒单页面
 */
public class ShaiDanFragment extends Fragment implements View.OnClickListener {

	private View view;
	private PullToRefreshListView listView;
	private ShaiDanAdapter mShaiDanAdapter;
	private ShaiDanWS mShaiDanWS;
	private Context context;
	private Button stick;
	private ArrayList<ShaiDanEntity> dataList;
	/**
	 * Holds one response's entries until they are appended to dataList; it is replaced with a new
	 * list after each successful response and on each refresh, and it is null until the first
	 * refresh.
	 */
	private ArrayList<ShaiDanEntity> dataListTmp; // 临时list
	/**
	 * Next page to request: a refresh sets it to 1 and each successful response adds one. For
	 * example, the first load requests 1 and leaves 2, and a pull-up then requests 2 and leaves 3.
	 */
	private int pg = 1;
	private HashMap<String, Object> resultMap;

	/**
	 * This is true only while the user is dragging the list, and onScroll toggles the stick button
	 * only in that state.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * This changes only when onScroll sees the first visible position move, and it is compared
	 * with the next value to tell the scroll direction.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and then reused, so dataList, pg and the list keep their state
		// when the fragment's view is requested again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.shai_dan_fragment, null);
			context = getActivity();
			// The button is found in the host activity's layout, not in this fragment's view, so
			// the same button is shared with other pages.
			stick = (Button) getActivity().findViewById(R.id.stick);
			stick.setOnClickListener(this);
			mShaiDanWS = new ShaiDanWS(context);
			dataList = new ArrayList<ShaiDanEntity>();
			resultMap = new HashMap<String, Object>();
			initView();
			initEvent();
			initData();
		}
		return view;
	}

	private void initView() {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.shai_dan_gridview);

		mShaiDanAdapter = new ShaiDanAdapter(getActivity(), dataList);
		listView.setAdapter(mShaiDanAdapter);
		// BOTH turns on pull-down refresh and pull-up loading of the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				stick.setVisibility(View.VISIBLE);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					// When scrolling stops, reaching the last item shows the button and being at
					// the first item hides it. The top check runs second, so a list with its first
					// and last items both visible ends with the button hidden.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						stick.setVisibility(View.VISIBLE);
					}
					if (view.getFirstVisiblePosition() == 0) {
						stick.setVisibility(View.GONE);
					}
					break;
				// 滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				// 惯性滑动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// A fling clears the flag, so onScroll stops toggling the button while the
					// list glides.
					scrollFlag = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// listview的可见高度不小于屏幕高度时
				if (scrollFlag && ScreenUtil.getScreenViewBottomHeight(listView)
						>= ScreenUtil.getScreenHeight(context)) {
					// Direction comes from the change in first visible position: moving from 3 to
					// 5 shows the button and stores 5, and moving from 5 to 4 hides it. If the
					// position has not changed, the method returns early without storing anything.
					if (firstVisibleItem > lastVisibleItemPosition) {
						stick.setVisibility(View.VISIBLE);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						stick.setVisibility(View.GONE);
					} else {
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}

			}
		});

		// 设置刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (NetworkUtil.IsNet(context)) { // 判断网络是否可用
					shaiDanTast(true);
				} else {
					Toast toast = Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT);
					// 显示toast信息
					toast.show();
					// No request is sent on this path, so the refresh indicator is ended here
					// directly.
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (NetworkUtil.IsNet(context)) { // 判断网络是否可用
					shaiDanTast(false);
				} else {
					Toast toast = Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT);
					// 显示toast信息
					toast.show();
					listView.onRefreshComplete();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent = new Intent();
				// The clicked position is lowered by one before indexing dataList, so position 1
				// selects dataList.get(0); the id is sent as a string under "sid".
				intent.putExtra("sid", dataList.get(position - 1).getId()+"");
				intent.setClass(context, ShaiDanInfoActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initEvent() {

	}

	private void initData() {
		if (NetworkUtil.IsNet(context)) { // 判断网络是否可用
			shaiDanTast(true);
		} else {
			Toast toast = Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT);
			// 显示toast信息
			toast.show();
		}

	}

	/**
	 * 请求接口，并下载晒单数据
	 * @ClassName: ShaiDanTast
	 */
	class ShaiDanTast extends AsyncTask<String, Integer, String> {
		/**
		 * ShaiDanTast fetches through ShaiDanWS in the background instead of the HTTP callback.
		 * With mIsFresh true it resets pg and clears dataList before fetching page 1, and
		 * onPostExecute merges dataListTmp into dataList the same way getShaidan's success handler
		 * does.
		 */
		private boolean mIsFresh;

		public ShaiDanTast(boolean mIsFresh) {
			super();
			this.mIsFresh = mIsFresh;
		}

		@Override
		protected String doInBackground(String... params) {
			/**
			 * 如果传入true，为刷新动作，从新下载加载数据，否则为加载更多，最后刷新页面时调用notifyDataSetChanged即可
			 * 
			 */
			if (mIsFresh) {
				pg = 1;
				dataList.clear();
				dataListTmp = new ArrayList<ShaiDanEntity>();
				mShaiDanWS.getShaiDan(resultMap, pg, dataListTmp);
			} else {
				mShaiDanWS.getShaiDan(resultMap, pg, dataListTmp);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			for (ShaiDanEntity shaiDanEntity : dataListTmp) {
				dataList.add(shaiDanEntity);
			}
			pg++;

			dataListTmp = new ArrayList<ShaiDanEntity>();
			mShaiDanAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

	}
	
	private void shaiDanTast(boolean b) {
		/**
		 * 如果传入true，为刷新动作，从新下载加载数据，否则为加载更多，最后刷新页面时调用notifyDataSetChanged即可
		 * 
		 */
		if (b) {
			pg = 1;
			dataList.clear();
			// The adapter is told at once, so the list stops showing rows for the cleared entries
			// before the new page arrives.
			mShaiDanAdapter.notifyDataSetChanged();
			dataListTmp = new ArrayList<ShaiDanEntity>();
			getShaidan();
		} else {
			getShaidan();
		}
	}
	private void getShaidan(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The page number is sent as the string field p.
		params.addBodyParameter("p", pg+"");
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://shop.example/goufantian/index.php/myapp/index/getShaidan",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							String json = responseInfo.result;
							try {
								JSONArray array = new JSONArray(json);
								Log.i("test", "array:"+array);
								if (array != null) {
									// Each array element must be an object holding all eleven
									// keys; a missing key throws JSONException, which ends the
									// loop but keeps the entries already added.
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = (JSONObject) array.get(i);
										ShaiDanEntity shaiDanEntity = new ShaiDanEntity();
										shaiDanEntity.setId(object.getInt("sd_id"));
										shaiDanEntity.setGoodsId(object.getInt("goodsid"));
										shaiDanEntity.setShopName(object.getString("shopname"));
										shaiDanEntity.setImgPath(object.getString("sd_photolist"));
										shaiDanEntity.setUserName(object.getString("username"));
										shaiDanEntity.setUserId(object.getInt("sd_userid"));
										shaiDanEntity.setShaidanDate(object.getString("sd_time1"));
										shaiDanEntity.setQishu(object.getInt("shopqishu"));
										shaiDanEntity.setLuckyCode(object.getString("huode"));
										shaiDanEntity.setTitle(object.getString("sd_title1"));
										shaiDanEntity.setContent(object.getString("sd_content1"));
										dataListTmp.add(shaiDanEntity);
									}
									Log.i("sd_photolist000000", String.valueOf(array));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Merging, advancing pg and ending the refresh come after the try
							// block, so they run even when parsing failed part-way, and pg still
							// moves on to the next page.
							for (ShaiDanEntity shaiDanEntity : dataListTmp) {
								dataList.add(shaiDanEntity);
							}
							pg++;

							dataListTmp = new ArrayList<ShaiDanEntity>();
							mShaiDanAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure pg and dataList are left unchanged, so the next pull-up asks
						// for the same page again.
						Toast toast = Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT);
						// 显示toast信息
						toast.show();
						listView.onRefreshComplete();
					}
				});
	}

	// 置顶按钮各页共用：本页重新显示时再接管它
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This runs on show and hide transactions only; onCreateView sets the listener the first
		// time the page is built.
		if (!hidden) {
			stick.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The inner ListView jumps straight to position 0 with no smooth scrolling, and the button
		// is then hidden.
		listView.getRefreshableView().setSelection(0);
		stick.setVisibility(View.GONE);
	}

}
