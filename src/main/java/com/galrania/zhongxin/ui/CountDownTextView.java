/*
 * Shows a countdown as a day label and an hh:mm:ss label side by side in a horizontal
 * LinearLayout. The constructor builds both TextViews with white 20 sp text on a green background
 * and a zero reading. startCountDown replaces any running CountDownTextTimer with a new one
 * ticking every second and built with this view. The optional FinishListener is kept in the
 * callback field. setDateTime formats with the stored time format, while setTimeText takes its
 * format per call.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.R;

/**
 * 天 时 分的倒计时显示<br>
 * 
 */
public class CountDownTextView extends LinearLayout {
	/**
	 * Timer tick of one second.
	 */
	private final int tickIntervalMillis = 1000;
	private TextView dayView;
	private TextView timeView;
	private CountDownTextTimer timer = null;
	/**
	 * Loaded from the num_of_day string resource and formatted with the day count as an int.
	 */
	private String dayFormat = null;
	/**
	 * Takes hour, minute and second as ints; setFormat can replace it.
	 */
	private String timeFormat = "%02d:%02d:%02d";

	FinishListener callback = null;

	public CountDownTextView(Context context) {
		this(context, null);
	}

	public CountDownTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		dayFormat = getResources().getString(R.string.num_of_day);
		dayView = new TextView(getContext());
		timeView = new TextView(getContext());
		dayView.setTextColor(getResources().getColor(R.color.white));
		timeView.setTextColor(getResources().getColor(R.color.white));
		// Must run after dayFormat is loaded, since String.format throws NullPointerException on a
		// null format; it shows zero days and 00:00:00.
		setDateTime(0);
		// Calls this class's setBackground(int), which colors only the two labels, not the layout.
		setBackground(R.color.green_5);
		dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		int paddingX = DensityUtils.dip2px(5);
		dayView.setPadding(paddingX, 0, paddingX, 0);
		timeView.setPadding(paddingX, 0, paddingX, 0);

		LinearLayout.LayoutParams lpDay = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpDay.setMargins(0, 0, DensityUtils.dip2px(3), 0);
		LinearLayout.LayoutParams lpTime = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(dayView, lpDay);
		addView(timeView, lpTime);
	}

	/**
	 * 关闭计时器
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 开始倒计时
	 * 
	 * @param totalTimeMillis
	 *            开始倒计时的总时间。
	 */
	public void startCountDown(long totalTimeMillis) {
		// Cancels the old timer so two timers never update the labels together.
		if (timer != null) {
			timer.cancel();
		}

		timer = new CountDownTextTimer(this, totalTimeMillis, tickIntervalMillis);
		timer.start();
	}

	public void setTimeText(long times, String format) {
		// 90061000 ms splits into 1 day, 1 hour, 1 minute and 1 second.
		int day = (int) (times / (1000 * 60 * 60 * 24));
		int hour = (int) ((times % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
		int minuter = (int) ((times % (1000 * 60 * 60)) / (1000 * 60));
		// Seconds come from whole seconds mod 60, so leftover milliseconds are dropped.
		int second = (int) ((times / 1000) % 60);
		this.dayView.setText(String.format(dayFormat, day));
		this.timeView.setText(String.format(format, hour, minuter, second));
	}

	public void setBackground(int colorRes) {
		dayView.setBackgroundColor(getResources().getColor(colorRes));
		timeView.setBackgroundColor(getResources().getColor(colorRes));
	}

	/**
	 * Takes a drawable resource id and applies it to both labels.
	 */
	public void setBackgroundDrawable(int res) {
		dayView.setBackgroundResource(res);
		timeView.setBackgroundResource(res);
	}

	public void setCallBack(FinishListener callback) {
		this.callback = callback;
	}

	/**
	 * 按默认格式显示指定毫秒数对应的天数和时分秒
	 */
	protected void setDateTime(long times) {
		int day = (int) (times / (1000 * 60 * 60 * 24));
		int hour = (int) ((times % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
		int minuter = (int) ((times % (1000 * 60 * 60)) / (1000 * 60));
		int second = (int) ((times / 1000) % 60);
		this.dayView.setText(String.format(dayFormat, day));
		this.timeView.setText(String.format(timeFormat, hour, minuter, second));
	}

	public void setFormat(String f) {
		// A null or empty format keeps the current one.
		if (!TextUtils.isEmpty(f)) {
			this.timeFormat = f;
		}
	}

	/**
	 * Size is in sp and applies to both labels.
	 */
	public void setTextSize(int textSize) {
		this.dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}
}
