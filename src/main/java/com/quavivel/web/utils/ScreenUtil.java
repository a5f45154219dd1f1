/*
 * Reads the screen height in pixels and a view's bottom edge in screen coordinates.
 */
package com.quavivel.web.utils;

import android.content.Context;
import android.view.View;

/**
 * 屏幕高度与控件底部在屏幕上的位置
 */
public class ScreenUtil {

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// location[1] is the view's top on screen; adding its height gives its bottom.
		return location[1] + view.getHeight();
	}
}
