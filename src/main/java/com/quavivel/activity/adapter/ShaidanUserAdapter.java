/*
 * Always reports zero rows, so a list using it stays empty and getView is not asked for any row;
 * the context argument is not kept.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 晒单页(ShaidanActivity)的列表适配器：页面不给它数据，所以没有行
 */
public class ShaidanUserAdapter extends BaseAdapter {

	public ShaidanUserAdapter(Context context) {
		super();
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
