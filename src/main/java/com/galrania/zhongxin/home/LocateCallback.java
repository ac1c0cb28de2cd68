/*
 * Handles the reply to a location request made by the home fragment. A reply with data passes the
 * CurrentCityDTO's object to onCityChanged. A failure, a non-OK status or a not-found reply
 * changes nothing once a city is known (cityId above 0). Otherwise it shows the matching prompt
 * and sets the status view to 1 if that view is on screen.
 */
package com.galrania.zhongxin.home;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CurrentCityDTO;

class LocateCallback extends JsonResponseHandler {

	final HomeFragment home;

	LocateCallback(HomeFragment home, Class dataType) {
		super(dataType);
		this.home = home;
	}

	@Override
	public void onFailure() {
		if (home.cityId <= 0) {
			if (home.statusView.isShown()) {
				home.statusView.setStatus(1);
			}
			home.showPrompt(home.resources.getString(R.string.location_fail_prompt));
		}
	}

	@Override
	public void onSuccess2(AppType appType) {
		LogUtil.info(HomeFragment.TAG, "successful" + appType.toString());
		if (appType.isScOk()) {
			if (!appType.isDataNotFound()) {
				home.onCityChanged(((CurrentCityDTO) appType).object);
			} else {
				if (home.cityId <= 0) {
					if (home.statusView.isShown()) {
						home.statusView.setStatus(1);
					}
					home.showPrompt(home.resources.getString(R.string.location_not_found_prompt));
				}
			}
		} else {
			// A non-OK status takes the same path as a transport failure, so both show the same
			// prompt.
			onFailure();
		}
	}
}
