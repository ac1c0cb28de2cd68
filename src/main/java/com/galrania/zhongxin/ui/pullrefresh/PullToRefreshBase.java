/*
 * Stacks a zero-height header above a FrameLayout that holds the view a subclass creates. A
 * downward drag that starts at the top of that view is intercepted and grows the header to half
 * the finger's travel. Releasing past 60dp calls startRefreshing, which holds the header at that
 * height and asks the listener for data until onPullDownRefreshComplete collapses it. Loading more
 * runs through startLoading and ends with onPullUpRefreshComplete. The refreshing and loading
 * flags keep either one from starting twice.
 */
package com.galrania.zhongxin.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A header above a refreshable view: pull the view down at its top and release to refresh; at
 * its end, a footer loads more. The refreshable view sits directly in a FrameLayout.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private T refreshableView;
	/**
	 * 60dp in pixels: the pull needed to trigger a refresh, and the header's height while
	 * refreshing.
	 */
	private int headerHeight;
	private int touchSlop;
	private float startY;
	/**
	 * True from an intercepted pull until the finger lifts; only then does onTouchEvent handle
	 * moves itself.
	 */
	private boolean pulling;
	/**
	 * The last visibility reported to visibleListener, so it hears only changes between hidden and
	 * shown.
	 */
	private boolean headerShown;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	/**
	 * Package-visible; in this class it changes only through setScrollLoadEnabled, which also adds
	 * or removes the footer.
	 */
	boolean scrollLoadEnabled = false;
	private boolean hasMoreData = true;
	private boolean refreshing;
	private boolean loading;
	private PullToRefreshListener<T> refreshListener;
	private LoadViewVisibleListener visibleListener;
	final ScrollLoadListener scrollLoadListener = new ScrollLoadListener(this);

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		// Starts at height 0, hidden; setHeaderHeight resizes it later.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Called from the constructor, so a subclass's own fields are not yet initialised when
		// createRefreshableView runs.
		refreshableView = createRefreshableView(context);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 lets the wrapper fill whatever height the header leaves.
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
	}

	/** Creates the view that scrolls and is refreshed. */
	protected abstract T createRefreshableView(Context context);

	/** Adds the footer to, or removes it from, the end of the refreshable view. */
	protected abstract void showFooter(LoadingLayout footer, boolean show);

	public T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getHeaderLoadingLayout() {
		return headerLayout;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	public void setOnRefreshListener(PullToRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setLoadViewVisibleListener(LoadViewVisibleListener listener) {
		visibleListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		// Only a change calls showFooter, so repeated calls do not add the footer twice.
		if (scrollLoadEnabled != enabled) {
			scrollLoadEnabled = enabled;
			showFooter(footerLayout, enabled);
		}
	}

	/** With false the footer shows "no more data" and no more pages are asked for. */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (!hasMoreData) {
			// Passing true leaves the footer's state alone; onPullUpRefreshComplete restores the
			// hint at the end of the next load.
			footerLayout.setState(LoadingState.NO_MORE_DATA);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	/** Shows the header in its refreshing state after delayMillis and asks the listener for the first page. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// Posted on the view's queue; if a refresh is already running when it fires,
		// startRefreshing does nothing.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	/** Ends a refresh: the header hides. */
	public void onPullDownRefreshComplete() {
		refreshing = false;
		headerLayout.setState(LoadingState.RESET);
		// Height 0 also tells visibleListener the header hid, if it was shown.
		setHeaderHeight(0);
	}

	/** Ends loading more: the footer shows its hint again, or "no more data". */
	public void onPullUpRefreshComplete() {
		loading = false;
		// hasMoreData is read here, so a setHasMoreData(false) made during the load shows "no more
		// data".
		footerLayout.setState(hasMoreData ? LoadingState.RESET : LoadingState.NO_MORE_DATA);
		if (visibleListener != null) {
			visibleListener.onStateChanged(footerLayout, false);
		}
	}

	void startRefreshing() {
		// Ignores a second refresh from a repeated pull or a delayed doPullRefreshing.
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerLayout.setState(LoadingState.REFRESHING);
		setHeaderHeight(headerHeight);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	void startLoading() {
		// No load while one runs, during a refresh, or after the last page; the footer's state is
		// left as it is.
		if (loading || refreshing || !hasMoreData) {
			return;
		}
		loading = true;
		footerLayout.setState(LoadingState.REFRESHING);
		if (visibleListener != null) {
			visibleListener.onStateChanged(footerLayout, true);
		}
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	boolean isReadyForPullDown() {
		// canScrollVertically(-1) is false only at the top edge, so a pull down is taken only
		// there; isReadyForPullUp does the same at the bottom edge.
		return !refreshableView.canScrollVertically(-1);
	}

	boolean isReadyForPullUp() {
		return !refreshableView.canScrollVertically(1);
	}

	// The header's height follows the pull; the listener hears when it appears and disappears
	private void setHeaderHeight(int height) {
		// The header was added with LinearLayout params in init, so this cast holds.
		LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
		params.height = height;
		// setLayoutParams requests a layout, so the refreshable view moves down by the new height.
		headerLayout.setLayoutParams(params);
		if (height > 0 && !headerShown) {
			headerShown = true;
			if (visibleListener != null) {
				visibleListener.onStateChanged(headerLayout, true);
			}
		} else if (height == 0 && headerShown) {
			headerShown = false;
			if (visibleListener != null) {
				visibleListener.onStateChanged(headerLayout, false);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - startY;
			// startY moves to the current point so the header grows from zero rather than jumping
			// by the slop; returning true takes the gesture from the refreshable view.
			if (pullRefreshEnabled && !refreshing && dy > touchSlop && isReadyForPullDown()) {
				pulling = true;
				startY = event.getY();
				return true;
			}
			// Loading more starts straight from here without taking the gesture, so the inner view
			// keeps scrolling.
			if (pullLoadEnabled && dy < -touchSlop && isReadyForPullUp()) {
				startLoading();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			// Without an intercepted pull, this is reached only when no child handled the touch,
			// and LinearLayout's default handling applies.
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The header grows at half the finger's speed. Example at density 2: headerHeight is
			// 120px, and a finger 250px below startY gives 125px, which shows RELEASE_TO_REFRESH.
			int height = (int) Math.max(0, (event.getY() - startY) / 2);
			setHeaderHeight(height);
			headerLayout.setState(height >= headerHeight ? LoadingState.RELEASE_TO_REFRESH : LoadingState.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Reads the height last set by a move; below the threshold the header snaps closed.
			if (headerLayout.getLayoutParams().height >= headerHeight) {
				startRefreshing();
			} else {
				headerLayout.setState(LoadingState.RESET);
				setHeaderHeight(0);
			}
			return true;
		default:
			return true;
		}
	}
}
