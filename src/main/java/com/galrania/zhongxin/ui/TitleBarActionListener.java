/*
 * Receives the title bar's left and right button taps from TitleBarClickListener.
 */
package com.galrania.zhongxin.ui;

public interface TitleBarActionListener {
	void onLeftButtonClick();

	void onRightButtonClick();
}
