/*
 * Opens the target of a tapped ad. A null ad is ignored. Otherwise the scroll's statistics
 * listener, if set, gets the ad id first, and then the link type decides which screen starts.
 */
package com.galrania.zhongxin.ui;

import android.content.Intent;
import android.view.View;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.entities.AdEntity;

class AdClickListener implements View.OnClickListener {
	private AdEntity ad;
	final AdverstHorizonalScroll scroll;

	public AdClickListener(AdverstHorizonalScroll scroll, AdEntity ad) {
		this.scroll = scroll;
		this.ad = ad;
	}

	@Override
	public void onClick(View view) {
		if(ad == null)
			return;
		if(scroll.statisticsListener != null)
			scroll.statisticsListener.onPositionSelected(ad.advertisementid);
		// A value of 1 opens merchant details for the company id. Any other value opens a web page
		// whose URL is ApiUrls.advertiseUrl formatted with the ad id.
		if(ad.advertisinglink == 1) {
			Intent intent = new Intent(scroll.getContext(), MerchantDetailActivity.class);
			intent.putExtra("company_id", ad.companyid);
			scroll.getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(scroll.getContext(), WebActivity.class);
			intent.putExtra("web_url", String.format(ApiUrls.advertiseUrl, ad.advertisementid));
			scroll.getContext().startActivity(intent);
		}
	}
}
