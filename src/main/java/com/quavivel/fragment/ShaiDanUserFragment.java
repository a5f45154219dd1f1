/*
 * Reuses YiShaidanFragment's list but answers uid(...) with the uid stored in its arguments
 * bundle, which survives the fragment being recreated.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.os.Bundle;

/**
 * 他人主页的晒单：同我的晒单，列出构造时给定的 uid 的晒单（存于 arguments，界面重建后仍在）
 */
public class ShaiDanUserFragment extends YiShaidanFragment {

	private int uid;

	/**
	 * Needed to recreate the fragment; the uid then comes from the restored arguments.
	 */
	public ShaiDanUserFragment() {
	}

	public ShaiDanUserFragment(int uid) {
		this.uid = uid;
		setArguments(new Bundle());
		getArguments().putInt("uid", uid);
	}

	@Override
	protected int uid(Context context) {
		uid = getArguments().getInt("uid");
		return uid;
	}
}
