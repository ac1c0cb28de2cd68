/*
 * Touch interceptor that dismisses the popup on a touch outside its window and consumes that
 * event. Any other touch returns false and is handled normally.
 */
package com.galrania.zhongxin.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * 监听窗口外部触摸事件
 */
class OutsideTouchListener implements View.OnTouchListener
{

	final BasePopupWindow	popup;

	OutsideTouchListener(BasePopupWindow popup)
	{
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			popup.dismiss();
			return true;
		}
		return false;
	}
}
