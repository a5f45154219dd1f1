/*
 * Shows a static layout whose back image closes the screen; subclasses swap the layout by
 * overriding layout(), as YaoQingZQActivity does.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import valvadex.ai_8554938.new2.R;

/**
 * 帮助页面，返回键关闭
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	private ImageView back_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		back_image = (ImageView) findViewById(R.id.back_image);
		back_image.setOnClickListener(this);
	}

	/**
	 * Called from onCreate, so any layout returned must contain a back_image view.
	 */
	protected int layout() {
		return R.layout.activity_help;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
