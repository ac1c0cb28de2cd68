/*
 * Click handler for the last-city label. It saves the city captured at setup through
 * CityActivity.saveCity.
 */
package com.galrania.zhongxin.home;

import android.view.View;

import com.galrania.zhongxin.entities.CityEntity;

class CityClickListener implements View.OnClickListener {

	final CityActivity activity;
	private final CityEntity lastCity;

	CityClickListener(CityActivity cityActivity, CityEntity entity) {
		activity = cityActivity;
		lastCity = entity;
	}

	@Override
	public void onClick(View v) {
		activity.saveCity(lastCity);
	}

}
