/*
 * Lists product categories fetched from the server and opens FeileiNameActivity for the tapped
 * row, passing that row's name and category id. onCreate creates the service, the list and the map
 * before initView, so the adapter wraps the list that FeileiTask later fills. FeileiTask collects
 * rows off the UI thread into its own list and appends them to dataList only in onPostExecute,
 * then notifies the adapter. The activity is the click listener for the back image and eight
 * category layouts, but onClick acts only on the back image.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.activity.adapter.FeileiAdapter;
import com.quavivel.service.FeiLeiWS;
import com.quavivel.web.entity.FeiLeiEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FenleiActivity extends Activity implements View.OnClickListener {

	private Context context;
	private ImageView backImage;

	private RelativeLayout chaoliuxinpin;
	private RelativeLayout shoujipingban;
	private RelativeLayout shumayingyin;
	private RelativeLayout diannaobangong;
	private RelativeLayout nvxingshishang;
	private RelativeLayout zhubaoshoushi;
	private RelativeLayout qichefangchan;
	private RelativeLayout qitashangpin;
	private ListView listView;

	private FeileiAdapter mFeileiAdapter;

	private ArrayList<FeiLeiEntity> dataList;

	private HashMap<String, Object> resultMap;

	private FeiLeiWS mFeiLeiWS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenlei_activity);
		context = this;
		mFeiLeiWS = new FeiLeiWS(context);
		dataList = new ArrayList<FeiLeiEntity>();
		resultMap = new HashMap<String, Object>();
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		chaoliuxinpin = (RelativeLayout) findViewById(R.id.chaoliuxinpin);
		shoujipingban = (RelativeLayout) findViewById(R.id.shouji_layout);
		shumayingyin = (RelativeLayout) findViewById(R.id.shumayingyin);
		diannaobangong = (RelativeLayout) findViewById(R.id.diannaobangonf);
		nvxingshishang = (RelativeLayout) findViewById(R.id.nvxingshishang);
		zhubaoshoushi = (RelativeLayout) findViewById(R.id.zhubaoshoushi);
		qichefangchan = (RelativeLayout) findViewById(R.id.qichefangchan);
		qitashangpin = (RelativeLayout) findViewById(R.id.qitashangpin);

		listView = (ListView) findViewById(R.id.feilei_list);
		mFeileiAdapter = new FeileiAdapter(context, dataList);
		listView.setAdapter(mFeileiAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, FeileiNameActivity.class);
				intent.putExtra("name", dataList.get(position).getName());
				// The id is sent as a string because FeileiNameActivity reads it with
				// getStringExtra and parses it back to an int.
				intent.putExtra("id", dataList.get(position).getCateId() + "");
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only back_image has a case here, so clicks on the eight category layouts registered in
		// initEvent reach this switch and do nothing.
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		}
	}

	private void initEvent() {
		backImage.setOnClickListener(this);
		chaoliuxinpin.setOnClickListener(this);
		shoujipingban.setOnClickListener(this);
		shumayingyin.setOnClickListener(this);
		diannaobangong.setOnClickListener(this);
		nvxingshishang.setOnClickListener(this);
		zhubaoshoushi.setOnClickListener(this);
		qichefangchan.setOnClickListener(this);
		qitashangpin.setOnClickListener(this);

	}

	/**
	 * With no network only a toast appears and nothing retries; the list stays empty until the
	 * activity is created again.
	 */
	private void initData() {
		if (NetworkUtil.IsNet(context)) {
			new FeileiTask().execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	class FeileiTask extends AsyncTask<String, Integer, String> {
		// filled on the worker thread; the adapter's list changes only on the UI thread
		private ArrayList<FeiLeiEntity> rows = new ArrayList<FeiLeiEntity>();

		@Override
		protected String doInBackground(String... arg0) {
			mFeiLeiWS.getFeiLeiName(resultMap, rows);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// addAll appends, so running the task a second time would list every category twice;
			// initData runs it once per onCreate.
			dataList.addAll(rows);
			mFeileiAdapter.notifyDataSetChanged();
		}
	}

}
