/*
 * Loads every goods row from the local DBManagerGoods store, lists issue, title and buy count for
 * each row, totals the price and fetches the balance on a background task. Paying builds a JSON
 * map from goods id to buy count and opens YunPayActivity while this screen stays open. The shared
 * "isChenggong" flag links the two: onCreate clears it, and when onResume finds it true it deletes
 * each listed row from the store, clears the flag again and closes.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.service.UserWS;
import com.quavivel.web.dao.DBManagerGoods;
import com.quavivel.web.entity.GoodsEntity;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.entity.UserEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付：清单中的商品、合计和余额，用余额到 YunPayActivity 支付；支付成功后这些商品移出清单
 */
public class ConfirmPayActivity extends Activity implements View.OnClickListener {

	private Context context;
	private ImageView back_image;
	private ListView listView;
	private TextView priceText, yueText;
	private Button bt_pay;

	private ArrayList<GoodsEntity> dataList;
	private int uid;
	private int totalPrice;
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_pay_activity);
		context = this;
		uid = getSharedPreferences("user", MODE_PRIVATE).getInt("uid", 0);
		// 之前的支付结果不算这一次
		SpUtils.saveData(context, "isChenggong", false);
		initView();
		initData();
	}

	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		listView = (ListView) findViewById(R.id.goods_list);
		priceText = (TextView) findViewById(R.id.price);
		yueText = (TextView) findViewById(R.id.tv_ye);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		back_image.setOnClickListener(this);
		bt_pay.setOnClickListener(this);
	}

	private void initData() {
		dataList = new ArrayList<GoodsEntity>();
		new DBManagerGoods(context).findAll(dataList);
		listView.setAdapter(new MyAdapter());
		// 一元商品每人次1元，其他每人次10元
		totalPrice = 0;
		for (GoodsEntity goods : dataList) {
			// Matching is on the exact price string "1.00"; rows with count 3 at "1.00" and count
			// 2 at any other price give 3 + 20 = 23, shown as "23.00".
			totalPrice += goods.getPrice().equals("1.00") ? goods.getYungoucishu() : goods.getYungoucishu() * 10;
		}
		priceText.setText(totalPrice + ".00");
		// Without a connection only a toast appears and the balance text keeps its layout value.
		if (NetworkUtil.IsNet(context)) {
			new UserInfoTask().execute();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 支付成功：已支付的商品移出清单
		if ((Boolean) SpUtils.getData(context, "isChenggong", false)) {
			// Deletion is by each row's id from the list loaded in initData, so rows added to the
			// store after this screen loaded are not in dataList and stay.
			for (GoodsEntity goods : dataList) {
				new DBManagerGoods(context).delete(goods.getId());
			}
			SpUtils.saveData(context, "isChenggong", false);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.bt_pay:
			// An empty list never reaches YunPayActivity.
			if (dataList.size() == 0) {
				Toast.makeText(context, "亲，清单中暂无商品哦！快去购物吧！", Toast.LENGTH_SHORT).show();
				break;
			}
			// 支付清单：{"期号id":购买人次}
			JSONObject cartlist = new JSONObject();
			try {
				for (GoodsEntity goods : dataList) {
					// Keys are the goods id as text; JSONObject.put replaces an existing key, so
					// two rows with the same goods id leave only the later count.
					cartlist.put(goods.getGoodsId() + "", goods.getYungoucishu());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(context, YunPayActivity.class);
			// The uid goes as a string extra here.
			intent.putExtra("uid", uid + "");
			intent.putExtra("cartlist", cartlist.toString());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取余额
	 */
	class UserInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The entity is filled on the worker thread and read in onPostExecute, which runs on
			// the UI thread after doInBackground returns.
			user = new UserEntity();
			new UserWS(context).getUserInfo(new HashMap<String, Object>(), uid, user);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null balance leaves the balance text unchanged.
			if (user.getYue() != null) {
				yueText.setText("￥" + user.getYue());
			}
		}
	}

	/**
	 * Binds rows straight from dataList; a recycled convertView is reused, but its three TextViews
	 * are looked up again on every call.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.confirm_pay_adapter_item, null);
			}
			GoodsEntity goods = dataList.get(position);
			((TextView) convertView.findViewById(R.id.qishu)).setText("(第" + goods.getQishu() + "期)");
			((TextView) convertView.findViewById(R.id.title)).setText(goods.getTitle());
			((TextView) convertView.findViewById(R.id.renci)).setText(goods.getYungoucishu() + "人次");
			return convertView;
		}
	}
}
