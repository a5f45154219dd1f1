/*
 * Shows a horizontal strip of goods images in a HorizontalListView, filled by a GoosImageAdapter
 * built from the context alone; no event handlers are attached.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valvadex.ai_8554938.new2.R;

import com.quavivel.activity.adapter.GoosImageAdapter;
import com.quavivel.web.utils.HorizontalListView;

public class GoodAalreadySellFragment extends Fragment {

	private View view;

	private Context context;

	private HorizontalListView goodsImageList;

	private GoosImageAdapter mGoosImageAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root's own layout parameters are not
		// applied, and the container argument goes unused.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.good_aalready_sell_fragment, null);
		context = getActivity();
		initView();
		initEvent();
		return view;
	}

	private void initView() {
		goodsImageList = (HorizontalListView) view
				.findViewById(R.id.goodsimage_list);
		mGoosImageAdapter = new GoosImageAdapter(context);
		goodsImageList.setAdapter(mGoosImageAdapter);

	}

	private void initEvent() {

	}
}
