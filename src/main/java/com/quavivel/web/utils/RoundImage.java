/*
 * Draws the image clipped to a circle centred in the view, whose diameter is the view's shorter
 * side.
 */
package com.quavivel.web.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class RoundImage extends ImageView {

	private final Path circle = new Path();

	public RoundImage(Context context) {
		super(context);
	}

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Clipping before super.onDraw keeps the image from painting outside the circle; a 100×60
		// view gets a circle of radius 30 centred at (50, 30).
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
