/*
 * Lists shared posts in a pull-to-refresh list backed by ShaidanUserAdapter, with three header
 * options (zuixin, renqi, pinglin) that act as tabs. Tapping one only moves the highlight through
 * lineView; nothing in this class reloads or reorders the adapter. Refresh gestures go to a
 * MyListener instance.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.quavivel.activity.adapter.ShaidanUserAdapter;
import com.quavivel.web.utils.MyListener;
import com.quavivel.web.utils.PullToRefreshLayout;
import com.quavivel.web.utils.PullableListView;

/**
 * 晒单界面
 */

public class ShaidanActivity extends Activity implements View.OnClickListener {

	private Context context;

	private ImageView backImage;// 返回

	private RelativeLayout zuixin;
	private RelativeLayout renqi;
	private RelativeLayout pinglin;

	private TextView zuixinText;
	private TextView renqiText;
	private TextView pinlunText;

	private View lineView1;
	private View lineView2;
	private View lineView3;

	private ShaidanUserAdapter mShaidanAdapter;// 晒单适配器

	private PullToRefreshLayout reshLayout;// 刷新

	private PullableListView shaidanList;// 列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shaidan_activity);
		context = this;
		// initView must run first, because initEvent registers listeners on the views it finds.
		initView();
		initEvent();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		reshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		reshLayout.setOnRefreshListener(new MyListener());

		backImage = (ImageView) findViewById(R.id.back_image);

		zuixin = (RelativeLayout) findViewById(R.id.zuixinshaidan);
		renqi = (RelativeLayout) findViewById(R.id.renqishaidan);
		pinglin = (RelativeLayout) findViewById(R.id.pinlunzuiduo);

		zuixinText = (TextView) findViewById(R.id.zuixin_text);
		renqiText = (TextView) findViewById(R.id.renqi_text);
		pinlunText = (TextView) findViewById(R.id.pinlun_text);

		lineView1 = findViewById(R.id.red_line_view1);
		lineView2 = findViewById(R.id.red_line_view2);
		lineView3 = findViewById(R.id.red_line_view3);

		shaidanList = (PullableListView) findViewById(R.id.shaidan_list);
		mShaidanAdapter = new ShaidanUserAdapter(context);
		shaidanList.setAdapter(mShaidanAdapter);

	}

	/**
	 * 注册监听
	 */
	private void initEvent() {
		backImage.setOnClickListener(this);
		zuixin.setOnClickListener(this);
		renqi.setOnClickListener(this);
		pinglin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each header id maps to a lineView type: zuixinshaidan to 1, renqishaidan to 2 and
		// pinlunzuiduo to 3.
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.zuixinshaidan:
			lineView(1);
			break;
		case R.id.renqishaidan:
			lineView(2);
			break;
		case R.id.pinlunzuiduo:
			lineView(3);
			break;
		}
	}

	/**
	 * Resets all three labels to black and hides all three underlines, then colors only the chosen
	 * label red and shows its underline. Types 1 to 3 therefore leave exactly one option
	 * highlighted, and any other type leaves none highlighted.
	 */
	private void lineView(int type) {
		zuixinText.setTextColor(getResources().getColor(R.color.black_font_color_000000));
		renqiText.setTextColor(getResources().getColor(R.color.black_font_color_000000));
		pinlunText.setTextColor(getResources().getColor(R.color.black_font_color_000000));

		lineView1.setVisibility(View.GONE);
		lineView2.setVisibility(View.GONE);
		lineView3.setVisibility(View.GONE);
		switch (type) {
		case 1:
			lineView1.setVisibility(View.VISIBLE);
			zuixinText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		case 2:
			renqiText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			lineView2.setVisibility(View.VISIBLE);
			break;
		case 3:
			pinlunText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			lineView3.setVisibility(View.VISIBLE);
			break;
		}

	}

}
