/*
 * Plain Handler that keeps a reference to its AdverstVerticalScroll and handles nothing itself.
 */
package com.galrania.zhongxin.ui;

import android.os.Handler;

class VerticalScrollHandler extends Handler {
	final AdverstVerticalScroll scroll;

	VerticalScrollHandler(AdverstVerticalScroll scroll) {
		this.scroll = scroll;
	}
}
