/*
 * Lists earlier rounds of one goods item, identified by the sid extra, loaded page by page through
 * GoodsInfoWS in WangQIYGTask. The first load clears the list and starts at page 1, and each
 * pull-up asks for page p and appends it. Results land in dataListTmp on a background thread and
 * are moved into dataList, the adapter's list, on the main thread, after which p advances. Tapping
 * a row opens GoodsInformActivity for that row's id.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivel.activity.adapter.WangqiYGAdapter;
import com.quavivel.service.GoodsInfoWS;
import com.quavivel.web.entity.WangqiYGEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 往期揭晓界面
 */
public class WangqiYGActivity extends Activity implements View.OnClickListener {

    private ImageView backImage;
    private Context context;
    private ArrayList<WangqiYGEntity> dataList;
    private ArrayList<WangqiYGEntity> dataListTmp;
    private GoodsInfoWS mGoodsInfoWS;
    private PullToRefreshListView listView;
    private WangqiYGAdapter mWangqiYGAdapter;
    private int SId;
    private int qishu;
    private HashMap<String, Object> resultMap;
    private int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wangqi_yg_activity);
        context = this;
        mGoodsInfoWS = new GoodsInfoWS(context);
        dataList = new ArrayList<WangqiYGEntity>();
        dataListTmp = new ArrayList<WangqiYGEntity>();
        resultMap = new HashMap<String, Object>();
        // Both sid and qishu are read with Integer.parseInt, so each extra must be a numeric
        // String or NumberFormatException ends onCreate.
        SId = Integer.parseInt(getIntent().getStringExtra("sid"));
        qishu = Integer.parseInt(getIntent().getStringExtra("qishu"));
        qishu = 100;
        initView();
        intEvent();
        initData();
    }

    /**
     * 初始化界面布局
     */
    private void initView() {
        backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.wangqi_view);
        // Only pull-up is enabled, so every onRefresh asks for the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        mWangqiYGAdapter = new WangqiYGAdapter(context, dataList);
        listView.setAdapter(mWangqiYGAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (NetworkUtil.IsNet(context)) {
                    new WangQIYGTask(true).execute();
                } else {
                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context,
                        GoodsInformActivity.class);
                // The position is one ahead of dataList: row position 1 reads dataList entry 0.
                intent.putExtra("id",
                        dataList.get(position - 1).getId() + "");
                startActivity(intent);
            }
        });
    }

    private void intEvent() {
        backImage.setOnClickListener(this);
    }

    /**
     * 获取往期揭晓数据
     */
    private void initData() {
        if (NetworkUtil.IsNet(context)) {
            new WangQIYGTask(false).execute();
        } else {
            Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the back image is handled here; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;

            default:
                break;
        }
    }

    class WangQIYGTask extends AsyncTask<String, Integer, String> {

        /**
         * true keeps the list and fetches page p, as the pull-up does. false, which initData
         * passes, resets p to 1 and clears dataList first.
         */
        boolean mRefresh;

        public WangQIYGTask(boolean refresh) {
            mRefresh = refresh;

        }

        @Override
        protected String doInBackground(String... params) {
            if (mRefresh) {
                mGoodsInfoWS.getWangqiYG(resultMap, SId, p, dataListTmp);

            } else {
                p = 1;
                dataList.clear();
                mGoodsInfoWS.getWangqiYG(resultMap, SId, p, dataListTmp);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The buffer is moved into dataList and then replaced with a new list, so the next
            // fetch starts empty. After the first load p goes from 1 to 2, so the next pull-up
            // fetches page 2.
            for (WangqiYGEntity mDataEntity : dataListTmp) {
                dataList.add(mDataEntity);
            }
            dataListTmp = new ArrayList<WangqiYGEntity>();
            p++;
            mWangqiYGAdapter.notifyDataSetChanged();
            // Stops the pull-up indicator only after the adapter has been told about the new rows.
            listView.onRefreshComplete();
        }
    }

}
