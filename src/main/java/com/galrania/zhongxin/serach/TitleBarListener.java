/*
 * Title-bar handler for the search screen: the left button closes the top activity through
 * ActivityStack, and the right button does nothing.
 */
package com.galrania.zhongxin.serach;

import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.ui.TitleBarActionListener;

class TitleBarListener implements TitleBarActionListener {

	final SerachActivity activity;

	TitleBarListener(SerachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {}

}
