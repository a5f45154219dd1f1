/*
 * Lists the signed-in user's shipping addresses and lets the user delete one, mark one as default,
 * edit one, or add a new one. The list is fetched by POST with "jiami", taken from the stored
 * "MD5MIYAO" value, and "uid", taken from the "user" preferences. The JSON array that comes back
 * is parsed into AddressListEntity objects, and the result replaces addList, which the adapter
 * reads directly. Row buttons change addList locally first and then call deleteAddress or
 * setAddress. A delete then refetches through initData, and onResume refetches as well, so the
 * list updates after returning from AddAdress or updateAddress.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quavivel.service.HTTPService;
import com.quavivel.web.entity.AddressListEntity;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.utils.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddress extends Activity implements View.OnClickListener {

	private ListView address_list;
	private AddressListAdapter adapter;
	/**
	 * Backs AddressListAdapter; every change to it must be followed by notifyDataSetChanged so the
	 * list redraws.
	 */
	private ArrayList<AddressListEntity> addList;
	/**
	 * Holds parsed entries until a parse finishes, so addList is replaced only with a complete
	 * result.
	 */
	private ArrayList<AddressListEntity> addListTmp;
	private Context context;
	private ImageView back_image;
	private Button bt_add;
	/**
	 * Sent as the "jiami" parameter with every request.
	 */
	private String miyao;
	/**
	 * Defaults to 0 when no uid has been stored.
	 */
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressship);
		context = this;
		miyao = (String) SpUtils
				.getData(context, "MD5MIYAO", "");
		uid = context.getSharedPreferences("user", MODE_PRIVATE).getInt("uid",
				0);
		addList = new ArrayList<AddressListEntity>();
		// Created before initView because initView attaches it to the list view.
		adapter = new AddressListAdapter();
		initView();
		initEvent();
		initData();
		
	}
	

	private void initData() {
		// Empties the visible list before the request, so rows from an earlier load do not stay on
		// screen while the new one runs.
		addList.clear();
		adapter.notifyDataSetChanged();
		if (NetworkUtil.IsNet(context)) {
			addressTask();
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void initEvent() {
		back_image.setOnClickListener(this);
		bt_add.setOnClickListener(this);
	}

	private void initView() {
		address_list = (ListView) findViewById(R.id.address_list);
		back_image = (ImageView) findViewById(R.id.back_image);
		bt_add = (Button) findViewById(R.id.bt_add);
		address_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_image:
				this.finish();
				break;
			case R.id.bt_add:
				startActivity(new Intent(context, AddAdress.class));
				break;

			default:
				break;
		}
	}

	/**
	 * Does the same parse as addressTask, but fetches through HTTPService inside doInBackground
	 * and applies the result in onPostExecute.
	 */
	class AddressTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			addListTmp = new ArrayList<AddressListEntity>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("jiami", miyao);
			map.put("uid", uid+"");
			HTTPService hs = new HTTPService();
			String json = hs.getJsonByPost("https://shop.example/mall/index.php/myapp/index/getDizhiinfo", map, context);
			try {
				JSONArray array = new JSONArray(json);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						AddressListEntity addressEn = new AddressListEntity();
						// getString throws JSONException if any entry lacks one of these keys,
						// which ends the loop; entries parsed before that stay in addListTmp.
						JSONObject address = (JSONObject) array.get(i);
						addressEn.setJiedao(address.getString("jiedao"));
						addressEn.setMobile(address.getString("mobile"));
						addressEn.setSheng(address.getString("sheng"));
						addressEn.setShi(address.getString("shi"));
						addressEn.setShouhuoren(address.getString("shouhuoren"));
						addressEn.setXian(address.getString("xian"));
						addressEn.setZhifuxinxi(address.getString("zhifuxinxi"));
						addressEn.setId(address.getString("id"));
						// The server's "default" field is stored as defaults, which getView
						// compares with "Y".
						addressEn.setDefaults(address.getString("default"));
						addListTmp.add(addressEn);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Clears addList before copying, so the result replaces the old rows instead of adding
			// to them.
			addList.clear();
			for (AddressListEntity addressListEntity : addListTmp) {
				addList.add(addressListEntity);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void addressTask() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("jiami", miyao);
		params.addBodyParameter("uid", uid+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/mall/index.php/myapp/index/getDizhiinfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				addListTmp = new ArrayList<AddressListEntity>();
				String result = responseInfo.result;
				// A null body leaves addList unchanged and shows no message.
				if (result != null) {
					String json = result;
					try {
						JSONArray array = new JSONArray(json);
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								AddressListEntity addressEn = new AddressListEntity();
								JSONObject address = (JSONObject) array.get(i);
								addressEn.setJiedao(address.getString("jiedao"));
								addressEn.setMobile(address.getString("mobile"));
								addressEn.setSheng(address.getString("sheng"));
								addressEn.setShi(address.getString("shi"));
								addressEn.setShouhuoren(address.getString("shouhuoren"));
								addressEn.setXian(address.getString("xian"));
								addressEn.setZhifuxinxi(address.getString("zhifuxinxi"));
								addressEn.setId(address.getString("id"));
								addressEn.setDefaults(address.getString("default"));
								addListTmp.add(addressEn);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						// Returns before addList is touched, so a malformed response leaves the
						// list as initData left it, which is empty.
						return;
					}
					// Reached only after the whole array parsed, so the screen never shows a
					// half-parsed list.
					addList.clear();
					for (AddressListEntity addressListEntity : addListTmp) {
						addList.add(addressListEntity);
					}
					adapter.notifyDataSetChanged();
				}
			}
			
		});
	}

	// 收货地址删除
	private void deleteAddress(String ide) {
		// Posts uid, jiami and the address id; the row has already been removed from addList by
		// the delete button.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid+"");
		params.addBodyParameter("jiami", miyao);
		params.addBodyParameter("id", ide);
		// Both callbacks call initData, so after a success or a failure the list is refetched and
		// matches the server, restoring the row if the delete did not happen.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/mall/index.php/myapp/index/delAddressInfo", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				initData();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				initData();
			}
		});
	}
	
	// 设置默认地址
	
	private void setAddress(String id) {
		// Posts uid, jiami and the id of the address chosen as default.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid+"");
		params.addBodyParameter("jiami", miyao);
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/mall/index.php/myapp/index/setAddressInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
				// Does not refetch; it redraws with the defaults flags the click handler in
				// getView already changed.
				adapter.notifyDataSetChanged();
			}
		});
	}

	public class AddressListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while addList is null, so the list view can ask for a count at any time.
			return addList == null ? 0 : addList.size();
		}

		@Override
		public Object getItem(int position) {
			return addList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id; entities are identified by their own getId value
			// instead.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the child views only for a new row; a recycled view brings its
			// ViewHolder back through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.address_list_item, null);
				holder = new ViewHolder();
				holder.jiedao = (TextView) convertView.findViewById(R.id.jiedao);
				holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
				holder.sheng = (TextView) convertView.findViewById(R.id.sheng);
				holder.shi = (TextView) convertView.findViewById(R.id.shi);
				holder.xian = (TextView) convertView.findViewById(R.id.xian);
				holder.shouhuoren = (TextView) convertView
						.findViewById(R.id.shouhuoren);
				holder.delete = (Button) convertView.findViewById(R.id.delete);
				holder.bianji = (Button) convertView.findViewById(R.id.bianji);
				holder.cb_dz = (TextView) convertView.findViewById(R.id.cb_dz);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AddressListEntity addressEn = addList.get(position);
			holder.jiedao.setText(addressEn.getJiedao());
			holder.mobile.setText(addressEn.getMobile());
			holder.sheng.setText(addressEn.getSheng());
			holder.shi.setText(addressEn.getShi());
			holder.xian.setText(addressEn.getXian());
			holder.shouhuoren.setText(addressEn.getShouhuoren());
			// id of this row, captured by the row's click listeners
			final String id = addressEn.getId();
			String defaults = addressEn.getDefaults();
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is fixed when the row is bound, so removing it and notifying at
					// once makes the row vanish before the server replies; deleteAddress then
					// refetches.
					addList.remove(addList.get(position));
					notifyDataSetChanged();
					deleteAddress(id);
				}
			});
			// Only the exact string "Y" marks the default address; any other value, null included,
			// shows the gray label.
			if ("Y".equals(defaults)) {
				holder.cb_dz.setText("默认地址");
				holder.cb_dz.setTextColor(Color.RED);
			} else {
				holder.cb_dz.setText("设置默认");
				holder.cb_dz.setTextColor(Color.GRAY);
			}
			holder.cb_dz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After the loop only the tapped row holds "Y", for example flags N, Y, N
					// after tapping the second of three rows, and the list is redrawn when
					// setAddress succeeds.
					for (int i = 0; i < addList.size(); i++) {
						addList.get(i).setDefaults("N");
						addList.get(position).setDefaults("Y");
					}

					setAddress(id);
				}
			});
			holder.bianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands the row's entity to updateAddress under "addressItem"; edits made
					// there reach this list through the refetch in onResume.
					Intent intent = new Intent(context, updateAddress.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("addressItem",
							(Serializable) addList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			return convertView;
		}

		class ViewHolder {

			TextView jiedao;
			TextView mobile;
			TextView sheng;
			TextView shi;
			TextView xian;
			TextView cb_dz;
			TextView shouhuoren;
			Button bianji;
			Button delete;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
