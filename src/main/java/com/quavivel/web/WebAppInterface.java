/*
 * Holds a context passed in at construction and declares no methods of its own.
 */
package com.quavivel.web;

import android.content.Context;

/**
 * 页面中的JS对象 "Android"
 */
public class WebAppInterface {

	Context mContext;

	public WebAppInterface(Context c) {
		mContext = c;
	}
}
