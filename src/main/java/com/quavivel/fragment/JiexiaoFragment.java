/*
 * Shows a pull-to-refresh grid of items fetched page by page from a web endpoint, and drives a
 * scroll-to-top button owned by the host activity. The first load and a pull down call
 * JiaoxiaTask(true), which empties the list and asks for page 1; a pull up calls
 * JiaoxiaTask(false), which asks for the page held in pg. Either response goes to showJiexiaoPage,
 * which parses a JSON array into dataListTmp, appends it to dataList, advances pg and ends the
 * refresh animation. Scroll callbacks show or hide the button, and clicking it scrolls the grid
 * back to its first item.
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
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.adapter.JieXiaoAdapter;
import com.quavivel.service.JieXiaoWS;
import com.quavivel.web.entity.JiexiaoEntity;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiexiaoFragment extends Fragment implements View.OnClickListener {
	private View view;
	private PullToRefreshGridView jixiaoList;
	private JieXiaoAdapter mJieXiaoAdapter;
	/**
	 * Backing list given to the adapter; it is cleared and appended to in place, then followed by
	 * notifyDataSetChanged, rather than reassigned.
	 */
	private ArrayList<JiexiaoEntity> dataList;
	/**
	 * Staging list for the page being parsed; it is replaced by a new empty list after each page
	 * is merged or dropped.
	 */
	private ArrayList<JiexiaoEntity> dataListTmp;
	private JieXiaoWS mJieXiaoWS;
	private HashMap<String, Object> resultMap;
	/**
	 * Next page to request, 1-based. It is reset to 1 on refresh and raised only after a page
	 * parses, so a page that fails is asked for again by the next pull up.
	 */
	private int pg = 1;
	/**
	 * True only while the finger drags the grid, so onScroll ignores flings and programmatic
	 * scrolls such as the one started in onClick.
	 */
	private boolean scrollFlag = false;
	/**
	 * First visible position at the last change of direction, compared with each new one to tell
	 * which way the grid moves.
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * Looked up in the activity's layout, not this fragment's, so other pages reach the same
	 * button.
	 */
	private Button stick;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept; later calls return it with its list and page state and
		// start no new first load.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.jiexiao_fragment, null);
			context = getActivity();
			stick = (Button) getActivity().findViewById(R.id.stick);

			mJieXiaoWS = new JieXiaoWS(context);
			dataList = new ArrayList<JiexiaoEntity>();
			resultMap = new HashMap<String, Object>();
			// initView must run before initData, because it creates the adapter that the first
			// load notifies.
			initView();
			initEvent();
			initData();
		}

		return view;

	}

	/*****************************
	 * 初始化View
	 ******************************/
	private void initView() {
		jixiaoList = (PullToRefreshGridView) view
				.findViewById(R.id.goods_list);
		mJieXiaoAdapter = new JieXiaoAdapter(context, dataList);
		jixiaoList.setAdapter(mJieXiaoAdapter);
		// BOTH enables the pull-down gesture (refresh) and the pull-up gesture (next page), which
		// are routed to the two callbacks below.
		jixiaoList.setMode(PullToRefreshBase.Mode.BOTH);
		jixiaoList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						if (NetworkUtil.IsNet(context)) {
							JiaoxiaTask(true);
						} else {
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT)
									.show();
							// No request is sent here, so no callback will end the gesture, and
							// the indicator is stopped at once.
							jixiaoList.onRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						if (NetworkUtil.IsNet(context)) {
							JiaoxiaTask(false);
						} else {
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT)
									.show();
							jixiaoList.onRefreshComplete();
						}
					}
				});
		jixiaoList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// The item's numeric id is passed as a string extra under "id"; position
						// indexes dataList directly.
						intent.putExtra("id", dataList.get(position).getId()
								+ "");
						intent.setClass(context, GoodsInformActivity.class);
						startActivity(intent);
					}

				});

		jixiaoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						stick.setVisibility(View.VISIBLE);
					}
					// 判断滚动到顶部
					if (view.getFirstVisiblePosition() == 0) {
						stick.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollFlag) {// 滚动过程才判断上下
					if (ScreenUtil.getScreenViewBottomHeight(view) >= ScreenUtil
							.getScreenHeight(context)) {// 当listview在底部时不判断上下
						// A rising first position, e.g. 3 to 5, means content moved up as the user
						// scrolls down the list, so the button appears; a falling one hides it.
						if (firstVisibleItem > lastVisibleItemPosition) {
							// 上滑
							stick.setVisibility(View.VISIBLE);
						} else if (firstVisibleItem < lastVisibleItemPosition) {
							// 下滑
							stick.setVisibility(View.GONE);
						} else {
							// Same position as before: nothing changes and nothing is recorded.
							return;
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				}
			}
		});

	}

	private void initEvent() {
		// Binds this fragment as the handler of the shared button; onHiddenChanged repeats this
		// when the page is shown again.
		stick.setOnClickListener(this);
	}

	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			// The first load runs as a refresh, so it starts from page 1.
			JiaoxiaTask(true);
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	/*****************************
	 * 刷新/加载列表
	 ******************************/
	class JiaoxiaTask extends AsyncTask<String, Integer, String> {

		private boolean mIsFresh;

		public JiaoxiaTask(boolean isFresh) {// true刷新,false上拉加载
			this.mIsFresh = isFresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if (mIsFresh) {
				dataList.clear();
				pg = 1;
				dataListTmp = new ArrayList<JiexiaoEntity>();
				mJieXiaoWS.getJieXiao(resultMap, pg, dataListTmp);
			} else {
				mJieXiaoWS.getJieXiao(resultMap, pg, dataListTmp);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			for (JiexiaoEntity goodsEntity : dataListTmp) {
				dataList.add(goodsEntity);
			}
			pg++;
			dataListTmp = new ArrayList<JiexiaoEntity>();
			mJieXiaoAdapter.notifyDataSetChanged();
			jixiaoList.onRefreshComplete();
		}
	}

	// 置顶按钮各页共用：本页重新显示时再接管它
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			stick.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Scrolls the inner grid, not the pull-to-refresh wrapper. The button is hidden at once
		// instead of waiting for an idle scroll event.
		jixiaoList.getRefreshableView().smoothScrollToPosition(0);
		stick.setVisibility(View.GONE);
	}

	/*****************************
	 * 刷新/加载列表
	 ******************************/
	private void JiaoxiaTask(boolean isFresh) {// true刷新,false上拉加载
		// A refresh empties the shown list and notifies the adapter right away, so old items
		// vanish before the response arrives. dataListTmp is renewed so nothing from an earlier
		// page is merged.
		if (isFresh) {
			dataList.clear();
			mJieXiaoAdapter.notifyDataSetChanged();
			pg = 1;
			dataListTmp = new ArrayList<JiexiaoEntity>();

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();

			// The page number goes as form field "p"; on a refresh it is always 1.
			params.addBodyParameter("p", pg + "");
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://www.mall.example/goufantian/index.php/myapp/index/getLottery4",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> rstInfo) {
							if (rstInfo.result != null) {
								String result = rstInfo.result;
								showJiexiaoPage(result);
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Toast.makeText(context, "网络连接异常",
									Toast.LENGTH_SHORT).show();
							// pg is left unchanged on failure, so the same page is requested
							// again.
							jixiaoList.onRefreshComplete();
						}
					});
		} else {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();

			// Load-more sends the current pg, which already points past the last merged page:
			// after page 1 is shown, pg is 2.
			params.addBodyParameter("p", pg + "");

			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://www.mall.example/goufantian/index.php/myapp/index/getLottery4",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> rstInfo) {
							if (rstInfo.result != null) {
								String result = rstInfo.result;
								showJiexiaoPage(result);
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Toast.makeText(context, "网络连接异常",
									Toast.LENGTH_SHORT).show();
							jixiaoList.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * Parses one page and merges it. Every element must carry each key read below, since getInt
	 * and getString throw JSONException on a missing key, and the whole page is then dropped.
	 */
	private void showJiexiaoPage(String result) {
		if (result != null) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jSObject = (JSONObject) jsonArray.get(i);
						JiexiaoEntity goodsEntity = new JiexiaoEntity();
						goodsEntity.setId(jSObject.getInt("id"));
						goodsEntity.setImgPath(jSObject.getString("thumb"));
						// Time values are kept as strings; getString returns the text form even
						// when the JSON value is a number.
						goodsEntity.setCountdownTime(jSObject
								.getString("kj_time1"));
						goodsEntity.setQishu(jSObject.getInt("qishu"));
						goodsEntity.setTitle(jSObject.getString("title"));
						goodsEntity.setUserId(jSObject.getString("q_uid"));
						goodsEntity.setUserInfo(jSObject
								.getString("q_user1"));
						goodsEntity.setLuckyCode(jSObject
								.getString("q_user_code"));
						goodsEntity.setEndTime(jSObject
								.getString("q_end_time1"));
						goodsEntity.setYungoucishu(jSObject
								.getInt("yungoucishu"));
						dataListTmp.add(goodsEntity);
					}
				}
			} catch (JSONException e) {
				// a page read only in part is not shown and not counted
				e.printStackTrace();
				dataListTmp = new ArrayList<JiexiaoEntity>();
				jixiaoList.onRefreshComplete();
				return;
			}
		}
		// The merge happens only after the whole array has parsed. An empty array appends nothing
		// but still advances pg, so the next pull up asks for the following page.
		for (JiexiaoEntity goodsEntity : dataListTmp) {
			dataList.add(goodsEntity);
		}
		pg++;
		dataListTmp = new ArrayList<JiexiaoEntity>();
		mJieXiaoAdapter.notifyDataSetChanged();
		// Ends the pull gesture on every path that reaches here.
		jixiaoList.onRefreshComplete();
	}
}
