/*
 * Shows the account balance, lets the user fill the amount field by tapping one of six preset
 * buttons or by typing, and on confirm passes the whole-yuan amount and the stored uid to
 * YunChongZhiActivity, then closes. Preset buttons and their amounts are matched by index across
 * two parallel arrays, so the selected button and the text in edit_money stay in step.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.web.entity.SpUtils;

/**
 * 充值：显示余额，选择或输入金额，到 YunChongZhiActivity 支付
 */
public class ChongzhiActivity extends Activity implements View.OnClickListener {

	private Context context;
	private ImageView back_image;
	private TextView yue_text;
	private EditText edit_money;
	private Button confirm_chongzhi;
	// 可选的金额
	private static final int[] AMOUNT_IDS = { R.id.shi_yuan, R.id.er_yuan, R.id.san_yuan, R.id.yi_bai, R.id.liang_bai,
			R.id.ba_bai_ba_shi_ba };
	/**
	 * Must keep the same length and order as AMOUNT_IDS, because the button at AMOUNT_IDS[i]
	 * writes AMOUNTS[i]; tapping the fourth button puts "100" in the field.
	 */
	private static final int[] AMOUNTS = { 10, 20, 30, 100, 200, 888 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chong_zhi_activity);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		yue_text = (TextView) findViewById(R.id.yue_text);
		edit_money = (EditText) findViewById(R.id.edit_money);
		confirm_chongzhi = (Button) findViewById(R.id.confirm_chongzhi);
		back_image.setOnClickListener(this);
		confirm_chongzhi.setOnClickListener(this);
		for (int id : AMOUNT_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void initData() {
		// 我的页面传来余额，其他页面没有传时用我的页面保存的余额
		String yue = getIntent().getStringExtra("cyue");
		// A null extra means the caller passed no "cyue", so the saved "yue" is shown instead, or
		// an empty string if none was saved, leaving just the currency sign.
		if (yue == null) {
			yue = (String) SpUtils.getData(context, "yue", "");
		}
		yue_text.setText("￥" + yue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.confirm_chongzhi:
			int money = 0;
			try {
				// Empty or non-integer text, such as "12.5" or a number beyond int range, leaves
				// money at 0, which the check below rejects with a toast.
				money = Integer.parseInt(edit_money.getText().toString().trim());
			} catch (NumberFormatException e) {
			}
			if (money <= 0) {
				Toast.makeText(context, "请选择或输入充值金额", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, YunChongZhiActivity.class);
				// The uid falls back to 0 when none is stored under the "user" preferences.
				intent.putExtra("uid", getSharedPreferences("user", MODE_PRIVATE).getInt("uid", 0));
				intent.putExtra("money", money);
				startActivity(intent);
				finish();
			}
			break;
		default:
			// Only the preset amount buttons reach this branch; every preset button's selected
			// state is reset so that just the tapped one is selected.
			for (int i = 0; i < AMOUNT_IDS.length; i++) {
				findViewById(AMOUNT_IDS[i]).setSelected(AMOUNT_IDS[i] == v.getId());
				if (AMOUNT_IDS[i] == v.getId()) {
					edit_money.setText(AMOUNTS[i] + "");
				}
			}
			break;
		}
	}
}
