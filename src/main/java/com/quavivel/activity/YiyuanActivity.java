/*
 * Shows a pull-to-refresh grid of goods fetched page by page from the server, plus a floating
 * button that scrolls back to the top. The first load and a pull-down clear the list and restart
 * at page 1, while a pull-up fetches the next page. Both paths go through newGoodsTask into
 * getDataJson, whose callback parses a JSON array into dataListTmp, appends it to dataList,
 * advances p and notifies the adapter. The adapter holds the same dataList instance. The scroll
 * listeners show or hide the top button from the drag direction and the list edges.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.quavivel.activity.adapter.OneTenGoodsAdapter;
import com.quavivel.service.FeiLeiWS;
import com.quavivel.web.entity.ShowGoodsEntity;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1元乐购界面
 */
public class YiyuanActivity extends Activity implements View.OnClickListener{
	private ImageView backImage;							//返回
	private PullToRefreshGridView goodsList;
	private Context context;
	private FeiLeiWS mFeiLeiWS;
	/**
	 * Next page number to request. It is reset to 1 on refresh and incremented after every
	 * successful response, even an empty one. Example: the first load sends p=1 and leaves p=2, so
	 * the next pull-up asks for page 2.
	 */
	private int p = 1;
	/**
	 * dataList backs the adapter. dataListTmp collects one response's items and is replaced before
	 * each request, so a callback fills whichever list was assigned last.
	 */
	private ArrayList<ShowGoodsEntity> dataList,dataListTmp;
	private HashMap<String,Object> resultMap ;//结果集map
	private OneTenGoodsAdapter mOneTenGoodsAdapter;
	/**
	 * True only while a finger drags the grid; onScroll uses it to ignore flings and programmatic
	 * scrolls.
	 */
	private boolean scrollFlag = false;
	/**
	 * First visible position stored at the last detected direction change; onScroll compares
	 * against it to tell the scroll direction.
	 */
	private int lastVisibleItemPosition = 0;
	private Button stick;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yiyuan_activity);
		context = this;
		dataList = new ArrayList<ShowGoodsEntity>();
		mFeiLeiWS = new FeiLeiWS(context);
		resultMap = new HashMap<String, Object>();
		stick = (Button)findViewById(R.id.stick);

		initView();
		initEvent();
		initData();
		stick.setOnClickListener(this);
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		goodsList = (PullToRefreshGridView) findViewById(R.id.goods_list);
		mOneTenGoodsAdapter = new OneTenGoodsAdapter(context,dataList);
		goodsList.setAdapter(mOneTenGoodsAdapter);
		// BOTH enables the pull-down gesture (refresh) and the pull-up gesture (load next page).
		goodsList.setMode(PullToRefreshBase.Mode.BOTH);
		goodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if(NetworkUtil.IsNet(context)){
					newGoodsTask(true);
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if(NetworkUtil.IsNet(context)){
					newGoodsTask(false);
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes dataList directly, and the goods id is passed to the detail
				// screen as a string extra.
				intent.putExtra("id", dataList.get(position).getId()+"");
				intent.setClass(context, GoodsInformActivity.class);
				startActivity(intent);
			}
		});
		goodsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
					scrollFlag = false;
					// When scrolling stops, reaching the last item shows the top button and being
					// at the first item hides it. If both hold, as with a short list, the later
					// check wins and the button is hidden.
					if(view.getLastVisiblePosition()==view.getCount()-1){
						stick.setVisibility(View.VISIBLE);
					}
					if(view.getFirstVisiblePosition()==0){
						stick.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://拖动时
					
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动 但手指放开滑动条
					scrollFlag = false;
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Direction is judged only during a drag, once ScreenUtil's bottom value for the
				// view reaches the screen height. Example: lastVisibleItemPosition 4 and
				// firstVisibleItem 6 means scrolling down, so the button shows and 6 is stored. An
				// unchanged index returns without storing anything.
				if(scrollFlag && (ScreenUtil.getScreenViewBottomHeight(view) 
						>= (ScreenUtil.getScreenHeight(context)))){
				if(firstVisibleItem > lastVisibleItemPosition){//向下滚动 
					stick.setVisibility(View.VISIBLE);
				}else if(firstVisibleItem < lastVisibleItemPosition){
					stick.setVisibility(View.GONE);
				}else{
					return ;
				}
				lastVisibleItemPosition = firstVisibleItem; 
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
		if (NetworkUtil.IsNet(context)) {
			newGoodsTask(true);
		}else{
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}
	

     private void  getDataJson(){
    	HttpUtils httpUtils = new HttpUtils();
    	RequestParams params = new RequestParams();
		// Sends the current page p and a fixed page size of 20 as form fields.
		params.addBodyParameter("p", p+"");
		params.addBodyParameter("num", "20");
		Log.i("text", "一元路径：https://www.shop.example/goufantian/index.php/myapp/index/yiyuan");
		httpUtils.send(HttpRequest.HttpMethod.POST,"https://www.shop.example/goufantian/index.php/myapp/index/yiyuan", params,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				// onRefreshComplete stops the pull indicator; without it the header or footer
				// keeps spinning. p is not advanced on failure, so a retry asks for the same page.
				goodsList.onRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if(result.result != null){
					String json = result.result;
					
				    ShowGoodsEntity showGoodsEntity;
					if(json!=null){
						try {
							// The reply must be a top-level JSON array of goods objects. If
							// parsing fails midway, the items already added are kept and the error
							// is only logged.
							JSONArray array = new JSONArray(json);
							if(array!= null){
								for(int i=0;i<array.length();i++){
									JSONObject object = (JSONObject) array.get(i);
									showGoodsEntity = new ShowGoodsEntity();
									showGoodsEntity.setId(object.getInt("id"));
									showGoodsEntity.setPrice(object.getString("yunjiage"));
									showGoodsEntity.setImgPath(object.getString("thumb"));
									showGoodsEntity.setTotal(object.getInt("zongrenshu"));
									showGoodsEntity.setTitle(object.getString("title"));
								    showGoodsEntity.setYicanyu(object.getInt("canyurenshu"));
									dataListTmp.add(showGoodsEntity);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					// An empty page still falls through this code: the toast shows and nothing is
					// appended, but p is still incremented.
					if (dataListTmp.size()==0) {
						Toast.makeText(context, "无更多商品", Toast.LENGTH_SHORT).show();
					}
					
					for (ShowGoodsEntity goodsEntity : dataListTmp) {
						dataList.add(goodsEntity);
					}
					p++;
					mOneTenGoodsAdapter.notifyDataSetChanged();
					goodsList.onRefreshComplete();
				}
			}

 });
}
    /**
     * Passing true resets paging. The list is cleared and the adapter notified at once, so the
     * grid empties before the reply arrives, and p goes back to 1. Passing false keeps the list
     * and p. In both cases a fresh dataListTmp is created before the request.
     */
    private void newGoodsTask(boolean b) {
			if(b){
			dataList.clear();//清空集合
			mOneTenGoodsAdapter.notifyDataSetChanged();
			p =1;
			 dataListTmp = new ArrayList<ShowGoodsEntity>();
			getDataJson();
		}else{
			 dataListTmp = new ArrayList<ShowGoodsEntity>();
			getDataJson();
		}
    }

	/**
	 * Background variant of the same load. It fills dataListTmp through FeiLeiWS.getYiyuanZq using
	 * resultMap and p, then appends the items and advances p on the UI thread, just as
	 * getDataJson's callback does. mIsFresh selects the reset path.
	 */
	class NewGoodsTask extends AsyncTask<String, Integer, String> {
		private boolean mIsFresh;

		public NewGoodsTask(boolean isFresh) {
			mIsFresh = isFresh;
		}
		@Override
		protected String doInBackground(String... params) {
			// In this path dataList is cleared on the background thread, and the adapter is
			// notified only later, in onPostExecute.
			if(mIsFresh){
				dataList.clear();//清空集合
				p =1;
				dataListTmp = new ArrayList<ShowGoodsEntity>();
				mFeiLeiWS.getYiyuanZq(resultMap, p,dataListTmp);
			}else{
				dataListTmp = new ArrayList<ShowGoodsEntity>();
				mFeiLeiWS.getYiyuanZq(resultMap, p,dataListTmp);
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dataListTmp.size()==0) {
				Toast.makeText(context, "无更多商品", Toast.LENGTH_SHORT).show();
			}
			
			for (ShowGoodsEntity goodsEntity : dataListTmp) {
				dataList.add(goodsEntity);
			}
			p++;
			mOneTenGoodsAdapter.notifyDataSetChanged();
			goodsList.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// The activity itself is registered only on the stick button, so every click scrolls the
		// inner grid to the top and hides the button.
		goodsList.getRefreshableView().smoothScrollToPositionFromTop(0,0);
		stick.setVisibility(View.GONE);
	}

}
