/*
 * Confirm-dialog callback for the home screen: confirming opens the city picker, while dismissing
 * does nothing.
 */
package com.galrania.zhongxin.home;

import com.galrania.zhongxin.listener.ResultCallback;

class HomeListener implements ResultCallback {

	final HomeFragment home;

	HomeListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onConfirm() {
		home.openCityPicker();
	}

	@Override
	public void onDismiss() {

	}
}
