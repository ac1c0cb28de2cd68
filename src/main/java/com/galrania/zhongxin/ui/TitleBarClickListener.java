/*
 * Routes title bar clicks by view id: ids 1 and 4 go to the left action, 3 and 5 to the right.
 * Other ids, or no listener, do nothing.
 */
package com.galrania.zhongxin.ui;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener {
	final TitleBarView titleBar;

	TitleBarClickListener(TitleBarView titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View view) {
		if(titleBar.actionListener != null) {
			switch(view.getId()) {
			default:
				break;

			case 1:
			case 4:
				titleBar.actionListener.onLeftButtonClick();
				break;

			case 3:
			case 5:
				titleBar.actionListener.onRightButtonClick();
				break;
			}
		}
	}
}
