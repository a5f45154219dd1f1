/*
 * Lays every adapter item side by side in one row and scrolls them with horizontal drags. Child
 * views are built all at once from the adapter on the first layout after the list has been
 * emptied. Each layout places them starting from x = -offsetX, so changing offsetX and requesting
 * layout is how scrolling happens. The data observer empties the children whenever the adapter's
 * data changes, which makes the next layout rebuild them. Touch handling takes a drag from the
 * children once it passes the touch slop, then turns finger movement into offset changes.
 */
package com.quavivel.web.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向的列表：适配器的每一项从左到右排列，左右滑动查看
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Scroll position in pixels: how far the content's left edge sits left of the view's left
	 * edge. scrollTo keeps it between 0 and content width minus view width.
	 */
	private int offsetX;
	/**
	 * downX is where the current gesture went down, used for the slop test. lastX is the previous
	 * event's x, used for per-event scroll deltas.
	 */
	private float downX, lastX;

	private final DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			removeAllViewsInLayout();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first so its data changes no longer rebuild this list.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		// Scrolling returns to the start, and clearing the children makes the next layout build
		// them from the new adapter.
		offsetX = 0;
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// getLeft is already shifted by -offsetX, so adding offsetX gives the child's position
			// in the content. For example, left 200 at offset 100 means 300.
			scrollTo(getChildAt(position).getLeft() + offsetX);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		// Children are built only when none exist, so views come from the adapter once per data
		// change rather than per layout. getView gets no convertView, so nothing is recycled.
		if (getChildCount() == 0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				// Passing true adds the child without requesting another layout while this one
				// runs.
				addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
				// Width is unconstrained so each item takes its own width, and height is forced to
				// this view's height.
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		int x = -offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private void scrollTo(int x) {
		int content = 0;
		for (int i = 0; i < getChildCount(); i++) {
			content += getChildAt(i).getMeasuredWidth();
		}
		// If the content is narrower than the view, the upper bound is negative and max gives 0.
		// For example, content 900, width 400 and x 600 give 500.
		offsetX = Math.max(0, Math.min(x, content - getWidth()));
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
		}
		// The gesture is taken over only for a move whose x distance from the down point exceeds
		// the touch slop, so taps and small moves still reach the child views.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// A finger moving left makes lastX - x positive, which raises offsetX so the content
			// follows the finger.
			scrollTo(offsetX + (int) (lastX - ev.getX()));
		}
		lastX = ev.getX();
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
