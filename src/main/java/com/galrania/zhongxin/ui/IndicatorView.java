/*
 * Draws size dots, each 6dp across with a 6dp gap, centred in the view; the dot at current is
 * opaque white and the rest half-transparent white. setIndicatorSize remeasures, setCurrentIndex
 * only redraws.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, the current one highlighted.
 */
public class IndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int size;
	private int current;

	public IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicatorSize(int size) {
		this.size = size;
		requestLayout();
		invalidate();
	}

	public void setCurrentIndex(int index) {
		current = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int dot = (int) (6 * getResources().getDisplayMetrics().density);
		int gap = dot;
		// Example at density 2: dot and gap are 12px, so 3 dots need 3*12 + 2*12 = 60px plus
		// padding; zero dots measure only the padding.
		int w = size * dot + Math.max(0, size - 1) * gap + getPaddingLeft() + getPaddingRight();
		int h = dot + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int dot = (int) (6 * getResources().getDisplayMetrics().density);
		int gap = dot;
		float total = size * dot + Math.max(0, size - 1) * gap;
		// Starts at the first dot's centre so the row sits centred in whatever width the parent
		// gave.
		float x = (getWidth() - total) / 2 + dot / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < size; i++) {
			// An index outside 0..size-1 leaves every dot dim.
			paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(x, y, dot / 2f, paint);
			x += dot + gap;
		}
	}
}
