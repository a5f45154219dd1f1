/*
 * Same view as RoundImage, adding only the one- and two-argument constructors, so it can be
 * created from code or inflated from XML.
 */
package com.quavivel.web.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，同 RoundImage
 */
public class CircularImage extends RoundImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
