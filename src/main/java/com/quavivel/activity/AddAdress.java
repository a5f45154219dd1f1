/*
 * Collects a delivery entry and sends it with the stored uid and MD5MIYAO value as a form POST,
 * closing the screen once the server accepts it. The sheng, shi and xian TextViews are not typed
 * in. onCreate clears the SpUtils keys "Sheng", "Shi" and "Xian", and onResume copies whatever
 * those keys hold into the views. Tapping take_diqu opens SanJiAddress. When bt_add is tapped, the
 * entry is checked, copied into instance fields and handed to AddAddressTask1. That task reads the
 * fields on a background thread and reports the result on the UI thread.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.service.HTTPService;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.utils.NetworkUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class AddAdress extends Activity implements View.OnClickListener {
	private ImageView back_image;
	private Button bt_add;
	private Context context;
	private TextView take_sheng,take_shi,take_xian;
	private EditText take_name,take_xiangxi;
	private EditText take_phoneNum,take_zhifubao;
	private LinearLayout take_diqu;
	private String sheng;
	private String shi;
	private String xian;
	private String xiangxi;
	private String name;
	private String phone;
	private String zhifubao;
	private int uid;
	private String miyao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress);
		context = this;
		// With no uid saved under "user", uid is 0; with no MD5MIYAO saved, miyao is "".
		uid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("uid", 0);
		miyao = (String) SpUtils.getData(context, "MD5MIYAO", "");
		// initData runs before the first onResume, so a new screen starts with empty region values
		// instead of ones left from an earlier visit. initView must run before initEvent, because
		// the listeners attach to the views it looks up.
		initData();
		initView();
		initEvent();
	}

	private void initData() {
		SpUtils.saveData(context, "Sheng", "");
		SpUtils.saveData(context, "Shi", "");
		SpUtils.saveData(context, "Xian", "");
	}
	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		take_sheng = (TextView) findViewById(R.id.take_sheng);
		take_shi = (TextView) findViewById(R.id.take_shi);
		take_xian = (TextView) findViewById(R.id.take_xian);
		take_name = (EditText) findViewById(R.id.take_name);
		take_xiangxi = (EditText) findViewById(R.id.take_xiangxi);
		take_phoneNum = (EditText) findViewById(R.id.take_phonenum);
		take_zhifubao = (EditText) findViewById(R.id.take_zhifubao_num);
		bt_add = (Button) findViewById(R.id.bt_add);
		take_diqu = (LinearLayout) findViewById(R.id.take_diqu);
	}

	private void initEvent() {
		back_image.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		take_diqu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.take_diqu:
			startActivity(new Intent(context, SanJiAddress.class));
			break;
		case R.id.bt_add:
			// All seven values must be non-empty, including the three region TextViews, so
			// submitting fails until onResume has loaded non-empty region values.
			if (!TextUtils.isEmpty(take_name.getText().toString()) && !TextUtils.isEmpty(take_xiangxi.getText().toString()) && !TextUtils.isEmpty(take_phoneNum.getText().toString()) && !TextUtils.isEmpty(take_zhifubao.getText().toString()) && !TextUtils.isEmpty(take_sheng.getText()) && !TextUtils.isEmpty(take_shi.getText()) && !TextUtils.isEmpty(take_xian.getText())) {
				if(!isMobileNO(take_phoneNum.getText().toString())){
					Toast.makeText(context, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
					// Leaves the switch without sending anything.
					break;
				}
				// The values are copied into fields because AddAddressTask1 reads these fields,
				// not the views.
				sheng = take_sheng.getText().toString();
				shi = take_shi.getText().toString();
				xian = take_xian.getText().toString();
				xiangxi = take_xiangxi.getText().toString();
				name = take_name.getText().toString();
				phone = take_phoneNum.getText().toString();
				zhifubao = take_zhifubao.getText().toString();
				if (NetworkUtil.IsNet(context)) {
					// Disabled so a second tap cannot start another request; only the failure
					// branch of onPostExecute enables it again.
					bt_add.setEnabled(false);
					new AddAddressTask1().execute();
				} else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(context, "收货信息不能为空哦", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and each time the screen returns, for example after SanJiAddress, so
		// region values stored in the meantime show up.
		String Sheng = (String) SpUtils.getData(context, "Sheng", "");
		String Shi = (String) SpUtils.getData(context, "Shi", "");
		String Xian = (String) SpUtils.getData(context, "Xian", "");
		take_sheng.setText(Sheng);
		take_shi.setText(Shi);
		take_xian.setText(Xian);
	}
	/**
	 * 正则匹配，手机号码
	 */
	public static boolean isMobileNO(String mobiles) {

		// For example, "13900000000" matches: 1, then 3, then nine digits. "12900000000" fails on
		// its second digit, and a 12-digit string fails because matches must cover the whole
		// string.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);

	}
	/**
	 * Returns the first element of the JSON array reply as a string, or null when the reply is
	 * null or is not a JSON array.
	 */
	class AddAddressTask1 extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("uid", String.valueOf(uid));
			map.put("jiami",miyao);
			map.put("sheng", sheng);
			map.put("shi", shi);
			map.put("jiedao", xiangxi);
			map.put("xian",xian);
			map.put("shouhuoren",name);
			map.put("mobile", phone);
			map.put("zhifuxinxi",zhifubao);
			map.put("youbian", "");
			
			HTTPService service=new HTTPService();
			String result = service.getJsonByPost("https://www.shop.example/mall/index.php/myapp/index/addAddressInfo",map,context);
			
			if (result!=null) {
				try {
					JSONArray json = new JSONArray(result);
					return json.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact string "1" counts as success, so a null from a failed request or
			// parse takes the failure branch.
			if ("1".equals(result)) {
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
				bt_add.setEnabled(true);
			}
		}
	}
}
