package com.quavivel.fragment;

import android.content.Context;

/**
 * 他人主页的晒单：同我的晒单，列出构造时给定的 uid 的晒单
 */
public class ShaiDanUserFragment extends YiShaidanFragment {

	private int uid;

	public ShaiDanUserFragment(int uid) {
		this.uid = uid;
	}

	@Override
	protected int uid(Context context) {
		return uid;
	}
}
