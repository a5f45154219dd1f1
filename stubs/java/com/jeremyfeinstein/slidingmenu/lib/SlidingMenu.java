// Stand-in for the SlidingMenu library (not served to this build), a working replacement for the calls the app
// makes: attachToActivity(..., SLIDING_CONTENT) wraps the activity's content, setMenu() puts the menu behind it on
// the left, showMenu() slides the content aside to show it; a swipe to the right shows it, a tap on the content
// beside it or a swipe to the left hides it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind, above;
	private int behindWidth;
	private boolean touchFullscreen;
	private float downX, downY;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	public void setMenu(int layout) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, behind, true);
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchFullscreen = mode == TOUCHMODE_FULLSCREEN;
	}

	/** Moves the activity's content above the menu and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View content = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			above.addView(content);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(behindWidth);
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return isMenuShowing() && downX >= behindWidth;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			return Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (isMenuShowing() ? dx < 0 : touchFullscreen && dx > 0);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (isMenuShowing()) {
				showContent();
			} else {
				showMenu();
			}
		}
		return true;
	}
}
