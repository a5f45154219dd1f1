/*
 * Lists goods in a pull-to-refresh grid, fetched page by page from a shop web endpoint. Pulling
 * down clears the list and reloads page 1, while pulling up requests the next page. Both go
 * through newGoodsTask to getDataJson, whose callback parses a JSON array, appends the items to
 * dataList, advances the page counter p and ends the refresh animation. Tapping an item opens
 * GoodsInformActivity with its id. A scroll listener shows or hides a button that scrolls the grid
 * back to the top. NewGoodsTask loads a page through FeiLeiWS in the background and updates the
 * same list and counter.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.quavivel.activity.adapter.NewGoodsAdapter;
import com.quavivel.service.FeiLeiWS;
import com.quavivel.web.entity.ShowGoodsEntity;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGoodsActivity extends Activity {
	/**
	 * Next page to request, starting at 1. It is reset to 1 on refresh and incremented after each
	 * handled response.
	 */
	private int p = 1;
	private Button stick;
	private PullToRefreshGridView goodsList;
	private NewGoodsAdapter mNewGoodsAdapter;
	private Context context;
	private ArrayList<ShowGoodsEntity> dataList;
	/**
	 * Collects the items of the page in flight before they are appended to dataList; a new list is
	 * created at the start of each request.
	 */
	private ArrayList<ShowGoodsEntity> dataListTmp;
	private HashMap<String, Object> resultMap;
	private ImageView backImage;
	private FeiLeiWS mFeiLeiWS;
	private boolean scrollFlag = false;// 标记是否滑动  
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_goods_activity);
		context = this;
		stick = (Button) findViewById(R.id.stick);
		dataList = new ArrayList<ShowGoodsEntity>();
		mFeiLeiWS = new FeiLeiWS(context);
		resultMap = new HashMap<String, Object>();
		initView();
		initEvent();
		initData();
		//置顶按钮
		stick.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				// Scrolls the inner GridView back to its first item and hides the button at once,
				// without waiting for the scroll listener.
				GridView listView = goodsList.getRefreshableView();
				listView.smoothScrollToPositionFromTop(0, 0);
				stick.setVisibility(View.GONE);
			}
		});
	}
	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		goodsList = (PullToRefreshGridView) findViewById(R.id.goods_list);
		
		mNewGoodsAdapter = new NewGoodsAdapter(context,dataList);
		goodsList.setAdapter(mNewGoodsAdapter);
		
		// BOTH enables the pull-down and pull-up gestures, which drive the refresh and next-page
		// callbacks below.
		goodsList.setMode(PullToRefreshBase.Mode.BOTH);
		goodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				//从新获取数据
				if(NetworkUtil.IsNet(context)){
					newGoodsTask(true);
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(NetworkUtil.IsNet(context)){
					newGoodsTask(false);
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
               //跳转到商品详情页面
				Intent intent = new Intent();
				// The numeric id is sent as a string extra by concatenating it with an empty
				// string. position indexes dataList, the same list the adapter displays.
				intent.putExtra("id", dataList.get(position).getId()+"");
				intent.setClass(context, GoodsInformActivity.class);
				startActivity(intent);
			}
		});
		goodsList.setOnScrollListener(new AbsListView.OnScrollListener() {  
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
                switch (scrollState) {  
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态  
                    scrollFlag = false;  
                    // When scrolling stops, the button appears if the last item is visible and
                    // hides if the first item is. A grid short enough to show both ends with the
                    // button hidden, because the second check runs last.
                    if(view.getLastVisiblePosition()==view.getCount()-1){
                        stick.setVisibility(View.VISIBLE);
                    }
                    if(view.getFirstVisiblePosition()==0){
                        stick.setVisibility(View.GONE);
                    }
                    break;  
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动状态  
                    scrollFlag = true;  
                    break;  
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 触摸后滚动  
                    scrollFlag = false;
                    break;  
                }  
            }  
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
                 // The direction is judged only during finger-drag scrolling, and only once the
                 // view's bottom reaches the screen height. Moving the first visible item from 4
                 // to 8 shows the button and from 8 to 4 hides it. An unchanged index returns
                 // without updating lastVisibleItemPosition.
                 if(scrollFlag){  
                     if(ScreenUtil.getScreenViewBottomHeight(view)>=ScreenUtil.getScreenHeight(context)){  
                           if(firstVisibleItem>lastVisibleItemPosition){  
                        	   stick.setVisibility(View.VISIBLE);
                           }else if(firstVisibleItem<lastVisibleItemPosition){
                        	   stick.setVisibility(View.GONE);
                           }else{  
                               return;  
                           }  
                           lastVisibleItemPosition = firstVisibleItem;  
                     }
                 }  
             }  
        });  
	}
	private void initEvent() {
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initData() {
		if(NetworkUtil.IsNet(context)){
			newGoodsTask(true);
		}else{
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 设置数据加载方式
	 */
	private void newGoodsTask(boolean mIsFresh) {
		if(mIsFresh){
			// A refresh empties the list and notifies the adapter before the request, so the grid
			// clears at once, and resets p to 1. Both paths start a new temporary list before
			// fetching.
			dataList.clear();
			mNewGoodsAdapter.notifyDataSetChanged();
			p=1;
			dataListTmp = new ArrayList<ShowGoodsEntity>();
			getDataJson();
		}else{
			dataListTmp = new ArrayList<ShowGoodsEntity>();
			getDataJson();
		}
	}
	private void getDataJson() {
		HttpUtils  httpUtils = new HttpUtils();  
		RequestParams  params = new RequestParams();      
		// Requests page p with 20 items per page, sent as POST body fields.
		params.addBodyParameter("p",p+"");
		params.addBodyParameter("num","20");
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/goufantian/index.php/myapp/index/getShoplist1",  
		params,  
		new  RequestCallBack<String>() {  
		@Override  
		public  void onFailure(HttpException error, String msg) {  
			// A failed request only ends the refresh animation. p and the list stay unchanged, so
			// the next pull-up asks for the same page again.
			goodsList.onRefreshComplete();
		}  
		@Override  
		public  void onSuccess(ResponseInfo<String> responseInfo) {  
			if(responseInfo.result!=null){
				String  strResult =  responseInfo.result;
				
				if (strResult != null) {
					try {
						// A JSON error stops parsing at the failing element, but objects parsed
						// before it stay in dataListTmp and are still appended below.
						JSONArray  itemsArray = new  JSONArray(  strResult);
						if(itemsArray!= null){
							for ( int  i = 0;i<itemsArray.length();i++){ 
								JSONObject jsonObj = (JSONObject) itemsArray.get(i);
								ShowGoodsEntity mHomeShowGoods = new ShowGoodsEntity();
								mHomeShowGoods.setId(jsonObj.getInt("id"));
								mHomeShowGoods.setPrice(jsonObj.getString("yunjiage"));
								mHomeShowGoods.setImgPath(jsonObj.getString("thumb"));
								mHomeShowGoods.setTotal(jsonObj.getInt("zongrenshu"));
								mHomeShowGoods.setTitle(jsonObj.getString("title"));
								mHomeShowGoods.setYicanyu(jsonObj.getInt("canyurenshu"));
								dataListTmp.add(mHomeShowGoods);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// p advances even for an empty page. After the no-more-goods toast, p goes for
				// example from 4 to 5, and a further pull-up asks for page 5.
				if(dataListTmp.size()==0){
					//不需要加载
					Toast.makeText(context, "无更多商品", Toast.LENGTH_SHORT).show();
				}
				for (ShowGoodsEntity ShowGoodsEntity : dataListTmp) {
					dataList.add(ShowGoodsEntity);
				}
				p++;
				mNewGoodsAdapter.notifyDataSetChanged();
				goodsList.onRefreshComplete();
			}
			
		}  
	});  
	}
	/**
	 * Loads a page of 20 through FeiLeiWS off the UI thread; the refresh case clears dataList and
	 * resets p inside doInBackground. onPostExecute appends the page and advances p in the same
	 * way as getDataJson's callback.
	 */
	class NewGoodsTask extends AsyncTask<String, Integer, String> {
		private boolean mIsFresh;
		
		public NewGoodsTask(boolean mIsFresh) {
			this.mIsFresh = mIsFresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if(mIsFresh){
				dataList.clear();
				p=1;
				dataListTmp = new ArrayList<ShowGoodsEntity>();
				mFeiLeiWS.getFeiLei(resultMap, 20, p, dataListTmp);
			}else{
				dataListTmp = new ArrayList<ShowGoodsEntity>();
				mFeiLeiWS.getFeiLei(resultMap, 20, p, dataListTmp);
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(dataListTmp.size()==0){
				//不需要加载
				Toast.makeText(context, "无更多商品", Toast.LENGTH_SHORT).show();
			}
			for (ShowGoodsEntity ShowGoodsEntity : dataListTmp) {
				dataList.add(ShowGoodsEntity);
			}
			p++;
			mNewGoodsAdapter.notifyDataSetChanged();
			goodsList.onRefreshComplete();
		}
	}
}
