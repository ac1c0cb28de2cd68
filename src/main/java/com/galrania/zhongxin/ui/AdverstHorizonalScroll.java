/*
 * Hosts a ViewPager of ad pages plus an optional dot indicator, and can advance the pages on a
 * timer. onFinishInflate finds the pager and indicator and attaches the touch and global-layout
 * listeners. setData stores the list, rebuilds the indicator and adapter and, when there is more
 * than one ad and a nonzero interval, slows the page animation and schedules autoScrollTask on the
 * handler. The adapter, page-change, touch, layout and scroll helpers each receive this instance
 * in their constructor, alongside these package-visible fields.
 */
package com.galrania.zhongxin.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.listener.PositionCallback;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 广告横向滚动条
 */
public class AdverstHorizonalScroll extends FrameLayout {

	private static final String TAG = AdverstHorizonalScroll.class.getSimpleName();
	Activity activity;
	List<AdEntity> ads;
	/**
	 * Pause between automatic page changes, from setData; 0 turns auto-scroll off.
	 */
	int intervalMillis = 0;
	int currentIndex = 0;
	/**
	 * True only when the interval is nonzero and there are at least two ads; startAutoScroll does
	 * nothing otherwise.
	 */
	boolean autoScrolling = false;

	Handler handler = new ScrollHandler(this);
	Runnable autoScrollTask = new AutoScrollTask(this);

	/**
	 * 序号原点
	 */
	IndicatorView indicator;

	/**
	 * 广告滚动区域
	 */
	ViewPager viewPager;

	/**
	 * 设置序号原点
	 */
	private void setupIndicator() {
		// indicator is null when the layout has no iv_indicator, and then no page-change listener
		// is attached either.
		if (indicator != null) {
			indicator.setIndicatorSize(ads.size());
			indicator.setCurrentIndex(0);
			viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
		}
	}

	public AdverstHorizonalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addLayoutListener() {
		getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this));
	}

	/**
	 * 设置scroller动画
	 * 
	 * @param duration
	 *            滚动到下一页时间
	 */
	private void setScrollSpeed(int duration) {
		// Replaces the pager's private mScroller by reflection with a DurationScroller so one page
		// slide lasts duration ms; if this fails, the error is logged and the default speed stays.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			DurationScroller scroller = new DurationScroller(activity, new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);
			scroller.setDuration(duration);
		} catch (Exception e) {
			LogUtil.error(TAG, "", e);
		}
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		// With no data no task can be pending, so nothing is removed.
		if (ads != null && !ads.isEmpty()) {
			handler.removeCallbacks(autoScrollTask);
		}
	}

	/**
	 * 设置广告滚动数据
	 * 
	 * @param ads
	 * @param delayMillis
	 *            自动滚动间隔时间
	 */
	public void setData(Activity activity, List<AdEntity> ads, int delayMillis) {
		// A null or empty list is ignored entirely, keeping the previous data and timer.
		if (ads != null && ads.size() > 0) {
			this.activity = activity;
			this.intervalMillis = delayMillis;
			this.ads = ads;
			// Cancels any tick from the previous data before the flags are recomputed.
			if (autoScrolling) {
				stopAutoScroll();
			}
			autoScrolling = delayMillis != 0 && ads.size() > 1;
			if (indicator != null) {
				setupIndicator();
			}
			viewPager.setAdapter(new AdPagerAdapter(this));

			if (delayMillis != 0 && ads.size() > 1) {
				// Each automatic page slide takes 600 ms.
				setScrollSpeed(600);
				// 开始动画
				startAutoScroll();
			}

		}
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll() {
		if (autoScrolling) {
			// Removing first means repeated calls never queue two ticks.
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, intervalMillis);
		}
	}

	/**
	 * 获取当前位置
	 * 
	 * @return
	 */
	public int getCurIndex() {
		return currentIndex;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		indicator = (IndicatorView) findViewById(R.id.iv_indicator);
		viewPager = (ViewPager) findViewById(R.id.vp_container);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnTouchListener(new AdTouchListener(this));
		addLayoutListener();
	}

	PositionCallback statisticsListener;

	public void setOnClickStatisticalAD(PositionCallback l) {
		this.statisticsListener = l;
	}
}
