/*
 * Adds no behaviour to ViewPagerBanner. It forwards the context, pager, view group and image list
 * to its constructor.
 */
package com.quavivel.web.utils;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮播图工具，即 ViewPagerBanner
 */
public class LunBoTuUtils extends ViewPagerBanner {

	public LunBoTuUtils(Context context, MyViewPager viewPager, ViewGroup group, ArrayList<String> imageList) {
		super(context, viewPager, group, imageList);
	}
}
