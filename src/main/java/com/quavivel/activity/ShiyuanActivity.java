/*
 * Shows a grid of goods fetched page by page with an HTTP POST, reloading from page 1 on pull-down
 * and appending the next page on pull-up. Each request sends the page number p and a page size of
 * 20. The JSON array reply is parsed into ShowGoodsEntity objects in dataListTmp and appended to
 * dataList, which is the adapter's list, and then p is advanced. Tapping a cell opens
 * GoodsInformActivity with that goods id. A stick button appears while the user drags down past a
 * screen of content; tapping it scrolls back to the top and hides it.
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
 * 十元专区界面
 */
public class ShiyuanActivity extends Activity implements View.OnClickListener {

    private ImageView backImage;
    private Context context;
    private PullToRefreshGridView goodsList;
    private OneTenGoodsAdapter mOneTenGoodsAdapter;
    /**
     * Rows shown by the grid. The same list object is given to the adapter in initView, so it is
     * changed in place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ShowGoodsEntity> dataList;
    /**
     * Passed only to mFeiLeiWS.getShiyuanZq inside NewGoodsTask.
     */
    private HashMap<String, Object> resultMap;
    /**
     * Buffer for the page being fetched. A new list is made before every request, so a page's rows
     * are appended to dataList once and earlier pages are not added again.
     */
    private ArrayList<ShowGoodsEntity> dataListTmp;
    private FeiLeiWS mFeiLeiWS;
    /**
     * Back-to-top button. The scroll listener toggles its visibility and onClick handles its taps.
     */
    private Button stick;
    /**
     * Next page to request, starting at 1. A pull-down resets it to 1, and every parsed reply adds
     * one, even an empty one. After the first load p is 2, so the first pull-up sends p=2.
     */
    private int p = 1;
    private boolean scrollFlag = false; // 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置

    /**
     * The order matters here. stick and dataList must exist before initView, because the adapter
     * is built on dataList and the scroll listener uses stick. initData runs last, so the first
     * request starts once the listeners are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shiyuan_activity);
        context = this;
        stick = (Button) findViewById(R.id.stick);
        dataList = new ArrayList<ShowGoodsEntity>();
        mFeiLeiWS = new FeiLeiWS(context);
        resultMap = new HashMap<String, Object>();
        initView();
        initEvent();
        initData();
        stick.setOnClickListener(this);
    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.back_image);
        goodsList = (PullToRefreshGridView) findViewById(R.id.goods_list);
        mOneTenGoodsAdapter = new OneTenGoodsAdapter(context, dataList);
        goodsList.setAdapter(mOneTenGoodsAdapter);

        // BOTH enables pull-down and pull-up, and OnRefreshListener2 reports them separately:
        // pull-down reloads from page 1 and pull-up loads the next page.
        goodsList.setMode(PullToRefreshBase.Mode.BOTH);
        goodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Without a connection only a toast is shown and no request is sent.
                if (NetworkUtil.IsNet(context)) {
                    newGoodsTask(true);

                } else {
                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                if (NetworkUtil.IsNet(context)) {
                    newGoodsTask(false);

                } else {
                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent();
                // The grid position indexes dataList directly, and the numeric id is sent as a
                // String extra.
                intent.putExtra("id",
                        dataList.get(position).getId() + "");
                intent.setClass(context, GoodsInformActivity.class);
                startActivity(intent);
            }
        });
        goodsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollFlag is true only during a finger drag. A fling or a stop clears it, which
                // switches off the show/hide logic in onScroll.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // When scrolling stops at the last item the button is shown, and then it
                        // is hidden if the first item is also visible. Both checks run in order,
                        // so for a list that fits on one screen, with positions 0 and count-1 both
                        // visible, the button ends up hidden.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            stick.setVisibility(View.VISIBLE);
                        }
                        if (view.getFirstVisiblePosition() == 0) {
                            stick.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //满足2个条件，标记为up状态，显示置顶按钮
                //1、滚动时
                //2、距离顶部>=一屏高度
                if ((scrollFlag == true)
                        && (ScreenUtil.getScreenViewBottomHeight(view) >= ScreenUtil.getScreenHeight(context))) {
                    // The direction is read from how the first visible item moved since the last
                    // call. Going from 3 to 5 shows the button and going from 5 to 3 hides it. No
                    // change returns early without touching lastVisibleItemPosition.
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        stick.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        stick.setVisibility(View.GONE);
                    } else {
                        return;
                    }

                    // Updated only while the drag condition holds, so a fling does not move the
                    // reference position.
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

    /**
     * Loads page 1 on start, the same way a pull-down does.
     */
    private void initData() {
        if (NetworkUtil.IsNet(context)) {
            newGoodsTask(true);
        } else {
            Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * b true restarts from page 1. b false requests page p and keeps the rows already shown.
     */
    private void newGoodsTask(boolean b) {
        if (b) {
            // The old rows are dropped before the request is sent, and the adapter is told.
            dataList.clear();
            mOneTenGoodsAdapter.notifyDataSetChanged();
            p = 1;
            dataListTmp = new ArrayList<ShowGoodsEntity>();
            getDataJson();
        } else {
            dataListTmp = new ArrayList<ShowGoodsEntity>();
            getDataJson();
        }
    }

    private void getDataJson() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Sent as form body parameters: the page number p and 20 rows per page.
        params.addBodyParameter("p", p+"");
        params.addBodyParameter("num", "20");
        // p changes only inside onSuccess, so it still holds the requested page until the reply
        // has been parsed.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.shop.example/goufantian/index.php/myapp/index/shiyuan",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // With a null body none of the steps below run, so p, dataList and the
                        // pull indicator are left as they were.
                        if (responseInfo.result != null){
                            String resultString = responseInfo.result;
                            if (resultString != null) {
                                JSONArray resultJSONArray = null;
                                // If a JSONException is thrown partway through, nothing of this page
                                // is appended and p stays, so the next pull asks for it again.
                                try {
                                    resultJSONArray = new JSONArray(resultString);
                                    if (resultJSONArray != null) {
                                        // Each element needs id, yunjiage, thumb, zongrenshu,
                                        // title and canyurenshu. getString throws JSONException
                                        // when a key is missing, and getInt also throws when the
                                        // value is not a number. Either one sends the whole page
                                        // to the catch below.
                                        for (int i = 0; i < resultJSONArray.length(); i++) {
                                            JSONObject goodsJSONObject = (JSONObject) resultJSONArray.get(i);

                                            ShowGoodsEntity mShowGoodsEntity = new ShowGoodsEntity();
                                            mShowGoodsEntity.setId(goodsJSONObject.getInt("id"));
                                            mShowGoodsEntity.setPrice(goodsJSONObject
                                                    .getString("yunjiage"));
                                            mShowGoodsEntity.setImgPath(goodsJSONObject
                                                    .getString("thumb"));
                                            mShowGoodsEntity.setTotal(goodsJSONObject
                                                    .getInt("zongrenshu"));
                                            mShowGoodsEntity.setTitle(goodsJSONObject
                                                    .getString("title"));
                                            mShowGoodsEntity.setYicanyu(goodsJSONObject
                                                    .getInt("canyurenshu"));
                                            dataListTmp.add(mShowGoodsEntity);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    goodsList.onRefreshComplete();
                                    return;
                                }
                            }

                            // An empty reply only adds this toast and the steps below still run.
                            // For example, p 3 returning [] leaves dataList unchanged and p at 4.
                            if (dataListTmp.size() == 0){
                                Toast.makeText(context, "无更多商品", Toast.LENGTH_SHORT).show();
                            }
                            for (ShowGoodsEntity mShowGoodsEntity : dataListTmp) {
                                dataList.add(mShowGoodsEntity);
                            }
                            p++;
                            // The adapter is told only after all rows are appended, and
                            // onRefreshComplete then hides the pull header or footer.
                            mOneTenGoodsAdapter.notifyDataSetChanged();
                            goodsList.onRefreshComplete();

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network error only the indicator is stopped. p and dataList keep
                        // their values, so pulling again asks for the same page.
                        goodsList.onRefreshComplete();
                    }
                });


    }

    /**
     * Only the stick button is registered with this listener. It scrolls the inner GridView to the
     * first item with no offset and hides the button.
     */
    @Override
    public void onClick(View v) {
        goodsList.getRefreshableView().smoothScrollToPositionFromTop(0, 0);
        stick.setVisibility(View.GONE);
    }

    /**
     * Loads a page through mFeiLeiWS.getShiyuanZq on a background thread instead of the HTTP call
     * in getDataJson. Its onPostExecute appends rows, shows the empty-page toast and increments p
     * the same way onSuccess does.
     */
    class NewGoodsTask extends AsyncTask<String, Integer, String> {

        /**
         * true clears dataList and restarts from page 1; false fetches page p.
         */
        private boolean mIsFresh;

        public NewGoodsTask(boolean isFresh) {
            mIsFresh = isFresh;
        }

        @Override
        protected String doInBackground(String... params) {
            if (mIsFresh) {
                dataList.clear();
                p = 1;
                dataListTmp = new ArrayList<ShowGoodsEntity>();
                mFeiLeiWS.getShiyuanZq(resultMap, p, dataListTmp);
            } else {
                dataListTmp = new ArrayList<ShowGoodsEntity>();
                mFeiLeiWS.getShiyuanZq(resultMap, p, dataListTmp);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the adapter's list is appended to and the
            // grid refreshed here.
            super.onPostExecute(result);
            if (dataListTmp.size() == 0){
                Toast.makeText(context,"无更多商品",Toast.LENGTH_SHORT).show();
            }
            for (ShowGoodsEntity mShowGoodsEntity : dataListTmp) {
                dataList.add(mShowGoodsEntity);
            }
            p++;
            mOneTenGoodsAdapter.notifyDataSetChanged();
            goodsList.onRefreshComplete();
        }

    }

}
