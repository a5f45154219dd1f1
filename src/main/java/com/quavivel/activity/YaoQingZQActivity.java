/*
 * Reuses HelpActivity's back-closing screen with the invite layout in place of the help layout.
 */
package com.quavivel.activity;

import valvadex.ai_8554938.new2.R;

/**
 * 邀请赚钱页面，返回键关闭
 */
public class YaoQingZQActivity extends HelpActivity {

	@Override
	protected int layout() {
		return R.layout.yao_qing_zq_activity;
	}
}
