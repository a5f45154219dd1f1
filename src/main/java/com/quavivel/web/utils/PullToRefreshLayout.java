/*
 * Lets the user drag the content down to refresh or up to load more, with a header above the
 * content and a footer below it. dispatchTouchEvent sees every touch before the children do. A
 * move changes pullDownY or pullUpY by half the finger distance and picks the state from whether
 * the header or footer is fully shown. On release, the layout either calls the listener or snaps
 * back. Layout derives all three views' positions from pullDownY + pullUpY. After the listener's
 * work, the caller must call refreshFinish or loadmoreFinish, which shows the result and collapses
 * everything a second later.
 */
package com.quavivel.web.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

/**
 * 下拉刷新、上拉加载的布局：第一个子控件是实现了 Pullable 的内容，头部(refresh_head)在其上，底部(load_more)在其下
 */
public class PullToRefreshLayout extends RelativeLayout {

	// 刷新、加载的结果
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	// 状态
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	/**
	 * Refreshing and loading exclude each other: a pull down is refused while LOADING and a pull
	 * up while REFRESHING.
	 */
	private int state = INIT;

	private OnRefreshListener mListener;
	// 头部下拉的距离、底部上拉的距离(负数)
	private float pullDownY, pullUpY;
	/**
	 * Y of the previous event, so each move uses only the change since then.
	 */
	private float lastY;
	/**
	 * Bound to the constructing thread's looper, so the delayed reset in finish runs on that
	 * thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * pullableView is the first child from XML and must implement Pullable, since
	 * dispatchTouchEvent casts it.
	 */
	private View refreshView, pullableView, loadmoreView;
	private TextView refreshStateText, loadStateText;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the header and footer are added, so child 0 is still the XML content.
		pullableView = getChildAt(0);
		// Inflated with this view's layout params but not attached. The addView calls below attach
		// the header and footer after the content.
		refreshView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_head, this, false);
		loadmoreView = LayoutInflater.from(getContext()).inflate(R.layout.load_more, this, false);
		addView(refreshView);
		addView(loadmoreView);
		refreshStateText = (TextView) refreshView.findViewById(R.id.state_tv);
		loadStateText = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: with a 60 px header, an 800 px content and pullDownY 30, the header spans -30
		// to 30, the content 30 to 830 and the footer starts at 830. A negative pullUpY shifts all
		// three up, revealing the footer.
		int top = (int) (pullDownY + pullUpY);
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), top);
		pullableView.layout(0, top, pullableView.getMeasuredWidth(), top + pullableView.getMeasuredHeight());
		loadmoreView.layout(0, top + pullableView.getMeasuredHeight(), loadmoreView.getMeasuredWidth(),
				top + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 拉动距离为手指移动距离的一半
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			// Because && binds tighter than ||, a pull already in progress continues in either
			// direction until it is back to 0. A new pull down needs a downward move, no pull up
			// in progress, no load running and content that canPullDown.
			if (pullDownY > 0 || dy > 0 && pullUpY == 0 && state != LOADING && ((Pullable) pullableView).canPullDown()) {
				// Clamped at 0, so pushing back up ends the pull instead of going negative.
				pullDownY = Math.max(0, pullDownY + dy);
				// While refreshing, the header text stays as it is and the drag only moves the
				// header.
				if (state != REFRESHING) {
					changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (pullUpY < 0 || dy < 0 && state != REFRESHING && ((Pullable) pullableView).canPullUp()) {
				pullUpY = Math.min(0, pullUpY + dy);
				if (state != LOADING) {
					changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
			} else {
				// Neither pull applies, so the move reaches the children unchanged and nothing is
				// laid out again.
				break;
			}
			requestLayout();
			// 拉动时内容不再处理这次触摸
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				// Keeps the header exactly fully shown while the listener works.
				pullDownY = refreshView.getMeasuredHeight();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				pullUpY = -loadmoreView.getMeasuredHeight();
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state != REFRESHING && state != LOADING) {
				pullDownY = 0;
				pullUpY = 0;
			}
			requestLayout();
			break;
		}
		// Every event is passed on, so children still get DOWN and UP, and get a cancel during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 刷新完毕，显示结果，一秒后收起头部
	 */
	public void refreshFinish(int refreshResult) {
		// Any value other than SUCCEED shows the failure text.
		refreshStateText.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	/**
	 * 加载完毕，显示结果，一秒后收起底部
	 */
	public void loadmoreFinish(int refreshResult) {
		loadStateText.setText(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	private void finish() {
		// Set directly rather than through changeState, so the result text stays visible during
		// the delay.
		state = DONE;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullDownY = 0;
				pullUpY = 0;
				// INIT resets both the header and footer texts.
				changeState(INIT);
				requestLayout();
			}
		}, 1000);
	}

	private void changeState(int to) {
		state = to;
		// DONE has no case here, so it leaves both texts unchanged.
		switch (state) {
		case INIT:
			refreshStateText.setText(R.string.pull_to_refresh);
			loadStateText.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateText.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			refreshStateText.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			break;
		case LOADING:
			loadStateText.setText(R.string.loading);
			break;
		}
	}

	/**
	 * 刷新、加载的回调，在主线程调用
	 */
	public interface OnRefreshListener {

		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
