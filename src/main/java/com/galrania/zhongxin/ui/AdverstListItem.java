package com.galrania.zhongxin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrania.zhongxin.ZhongXinApplication;

/**
 * 广告列表条目<br>
 */
public class AdverstListItem extends LinearLayout {

	public AdverstListItem(Context context) {
		super(context, null);
	}

	public AdverstListItem(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public AdverstListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int width = ZhongXinApplication.getInstance().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		// Full screen width at the same 32% ratio as the ad image, so a 720 px screen gives a
		// height of 230 px.
		lp.height = (int) (width * 0.32f);
		setLayoutParams(lp);
	}
	
}
