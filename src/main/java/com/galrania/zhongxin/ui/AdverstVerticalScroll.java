/*
 * Shows one-line titles in a ScrollView whose vertical LinearLayout container holds the current
 * and the next title. setData clears the container, adds a TextView for the first title and, with
 * two or more titles, one for the next title, then schedules scrollTask after the initial delay.
 * startAutoScroll reschedules the task with the regular interval. Each title view carries its
 * Rolltitle as tag and takes the click listener current at creation, so set the listener before
 * setData.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.Rolltitle;

import java.util.List;

/**
 * 多条广告滚动布局<br>
 */
public class AdverstVerticalScroll extends ScrollView {
	LinearLayout container;

	List<Rolltitle> titles;

	/**
	 * Index of the last title added to the container; setData leaves it at 1 when there are two or
	 * more titles.
	 */
	int currentIndex;
	/**
	 * Despite its name, this holds setData's initial delay, while scrollIntervalMillis holds the
	 * gap between later switches.
	 */
	int intervalMillis;
	int scrollIntervalMillis;

	Handler handler;
	Runnable scrollTask;

	public AdverstVerticalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new VerticalScrollHandler(this);
		scrollTask = new VerticalScrollTask(this);

		init();
	}

	final View createItemView(Rolltitle title) {
		TextView tvTitle = new TextView(getContext());
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTextColor(getResources().getColor(R.color.black_3));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvTitle.setText(title.rollertitle);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvTitle.setSingleLine();
		// The tag lets the shared click listener tell which title was tapped.
		tvTitle.setTag(title);
		// Read at creation time, so a listener set later does not reach views already built.
		tvTitle.setOnClickListener(itemClickListener);

		return tvTitle;
	}

	private void init() {
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		addView(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		if (titles != null && !titles.isEmpty()) {
			handler.removeCallbacks(scrollTask);
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param objects
	 *            数据内容
	 * @param delayMillis
	 *            初始显示滚动条时间
	 * @param intervalMillis
	 *            滚动切换的时间
	 */
	public void setData(List<Rolltitle> objects, int delayMillis, int intervalMillis) {
		// Only removes a pending task when the previous titles were non-empty.
		stopAutoScroll();
		titles = objects;
		this.intervalMillis = delayMillis;
		this.scrollIntervalMillis = intervalMillis;
		currentIndex = 0;
		container.removeAllViews();
		if (titles != null && titles.size() > 0) {
			View newView = createItemView(titles.get(currentIndex));
			// Each row takes this view's last measured height so one row fills the viewport;
			// before the first measure it is -1 and WRAP_CONTENT is used instead.
			container.addView(newView, LayoutParams.MATCH_PARENT, measuredHeight > 0 ? measuredHeight : LayoutParams.WRAP_CONTENT);
			if (titles.size() != 1) {
				// currentIndex becomes 1, and the modulo keeps the index inside the list.
				View newView2 = createItemView(titles.get(++currentIndex % titles.size()));
				container.addView(newView2, LayoutParams.MATCH_PARENT, measuredHeight > 0 ? measuredHeight : LayoutParams.WRAP_CONTENT);
				// Only lists of two or more titles schedule a switch.
				handler.postDelayed(scrollTask, this.intervalMillis);
			}
		}
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll() {
		if (titles != null && titles.size() > 1) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, this.scrollIntervalMillis);
		}
	}

	/**
	 * -1 until the first onMeasure.
	 */
	int measuredHeight = -1;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredHeight = getMeasuredHeight();
	}

	private View.OnClickListener itemClickListener = null;

	/**
	 * 设置的监听器用于各条标题的点击
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Does not call super, so the scroll view itself gets no click handling; the listener only
		// goes to title rows built afterwards.
		this.itemClickListener = l;
	}

}
