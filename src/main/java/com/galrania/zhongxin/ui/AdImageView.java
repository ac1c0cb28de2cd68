/*
 * Shows an image whose height is fixed at a set fraction of its measured width, so the banner
 * keeps one proportion on any screen.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 广告图片<br>
 */
public class AdImageView extends ImageView {

	public AdImageView(Context context) {
		super(context);
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is 32% of the width the superclass measured, truncated: a 1080 px width gives 345
		// px.
		setMeasuredDimension(widthMeasureSpec, (int) (0.32f * getMeasuredWidth()));
	}
}
