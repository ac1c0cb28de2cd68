/*
 * Lays out one view per adapter item side by side, shifted left by offsetX. Dragging changes
 * offsetX and requests a layout, and onLayout clamps it to the scrollable range. rebuild creates
 * every item view at once, on setAdapter and on each data change, with no recycling. A tap is
 * resolved by hit-testing the children. Touches go to the children first, and once the finger
 * moves sideways past the touch slop the view intercepts and scrolls.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways by drag; a tap reports the item to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Any data change discards all child views and asks the adapter for new ones.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};
	private final int touchSlop;
	/**
	 * Pixels scrolled from the start; it may go out of range between events, but onLayout clamps
	 * it before placing children.
	 */
	private int offsetX;
	private float downX;
	private float lastX;
	private boolean dragging;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaching from the old adapter stops its changes from rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts scrolled to the beginning.
		offsetX = 0;
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		View child = getChildAt(position);
		if (child != null) {
			// child.getLeft already has offsetX subtracted, so this sets offsetX to the child's
			// distance from the first item. Example: offsetX 40, left 150 and padding 10 give 180.
			// onLayout clamps it near the end.
			offsetX += child.getLeft() - getPaddingLeft();
			requestLayout();
		}
	}

	private void rebuild() {
		// The InLayout variants skip a layout request per child; a single request follows at the
		// end.
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// convertView is null, so every item gets a new view, and child i stays position i,
			// which setSelection and tap handling rely on.
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without params default to their own width and the full height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int paddingV = getPaddingTop() + getPaddingBottom();
		// Children may be as tall as the space left after vertical padding, or unbounded when the
		// parent sets no limit.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - paddingV), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Width is never limited: a wrap or match width measures the child unbounded, so wide
			// items keep their natural width for scrolling.
			int childWidthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, params.height >= 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Without an exact height the view wraps the tallest child, capped by any AT_MOST limit;
		// the width takes the parent's offer.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight + paddingV;
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: children 500px wide in a 300px view with no padding give maxOffset 200; content
		// that fits gives 0 and cannot scroll.
		int maxOffset = Math.max(0, total - (r - l - getPaddingLeft() - getPaddingRight()));
		offsetX = Math.max(0, Math.min(offsetX, maxOffset));
		int x = getPaddingLeft() - offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child, which receives
			// ACTION_CANCEL; lastX is reset so the first scroll step starts here, not at the down
			// point.
			if (Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = event.getX();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on down is needed to receive the following moves and up when no child
			// took the touch.
			downX = lastX = event.getX();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// A finger moving left makes lastX - x positive, raising offsetX and moving the
				// content left.
				offsetX += (int) (lastX - event.getX());
				lastX = event.getX();
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A gesture that never passed the touch slop counts as a tap on the child under the
			// finger.
			if (!dragging) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) event.getX(), (int) event.getY())) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
			}
			dragging = false;
			return true;
		default:
			// Cancel and any other action end a drag without a click.
			dragging = false;
			return true;
		}
	}
}
