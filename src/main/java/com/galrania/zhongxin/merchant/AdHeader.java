/*
 * Wraps the ad scroller of a list header: showAds makes it visible before handing it the ads and
 * delay, and hideAds stops the auto scroll before hiding it.
 */
package com.galrania.zhongxin.merchant;

import android.app.Activity;
import android.view.View;

import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.ui.AdverstHorizonalScroll;

import java.util.ArrayList;

/**
 * 商家列表头部的广告栏
 */
class AdHeader {

	private final AdverstHorizonalScroll adScroll;

	AdHeader(AdverstHorizonalScroll adScroll) {
		this.adScroll = adScroll;
	}

	void showAds(Activity activity, ArrayList<AdEntity> ads, int delayMillis) {
		adScroll.setVisibility(View.VISIBLE);
		adScroll.setData(activity, ads, delayMillis);
	}

	void hideAds() {
		adScroll.stopAutoScroll();
		adScroll.setVisibility(View.GONE);
	}
}
