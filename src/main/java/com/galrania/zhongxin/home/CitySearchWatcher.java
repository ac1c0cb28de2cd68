/*
 * Filters the city list as the search text changes. Non-empty text hides the main list, shows
 * filterListView and refills activity.filteredCities with matching non-header cities. Empty text
 * restores the main list. The before and on-change callbacks only log.
 */
package com.galrania.zhongxin.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;

import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.entities.CityEntity;

class CitySearchWatcher implements TextWatcher {

	final CityActivity activity;

	CitySearchWatcher(CityActivity cityActivity) {
		activity = cityActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		LogUtil.info(CityActivity.TAG, "afterTextChangeds = " + s);
		filterCities(s);

	}

	/**
	 * For example, "01" keeps every city whose name or code starts with "01".
	 */
	private void filterCities(CharSequence name) {
		if (name.length() > 0) {
			activity.filterListView.setVisibility(View.VISIBLE);
			activity.cityListContainer.setVisibility(View.GONE);
			// The list is cleared and the attached adapter notified before refilling.
			activity.filteredCities.clear();
			if (activity.filterListView.getAdapter() != null) {
				((BaseAdapter) activity.filterListView.getAdapter())
						.notifyDataSetChanged();
			}
			for (int i = 0; i < activity.cities.size(); i++) {
				CityEntity entity = activity.cities.get(i);
				String cityName = entity.cityname;
				String cityCode = entity.citycode;
				// The match is a case-sensitive prefix test on the name or the code. Null fields
				// never match, and province header rows (cityid -1) are skipped.
				if (entity.cityid != -1 && ((cityName != null && cityName.startsWith(name.toString()))
						|| (cityCode != null && cityCode.startsWith(name
								.toString())))) {
					activity.filteredCities.add(entity);
				}
			}
			LogUtil.info(CityActivity.TAG, "mFillterList" + activity.filteredCities.toString());

			// A new adapter is built on every call. It is attached only when filterListView has
			// none yet.
			BaseListAdapter<CityEntity> adapter = new FilterCityAdapter(this, 
					activity.context, activity.filteredCities,
					R.layout.listview_item_city);

			if (activity.filterListView.getAdapter() == null) {
				activity.filterListView.setAdapter(adapter);
			} else {
				adapter.setItems(activity.filteredCities);
			}
		} else {
			activity.filterListView.setVisibility(View.GONE);
			activity.cityListContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		LogUtil.info(CityActivity.TAG, "beforeTextChangeds = " + s + "" + "  start = "
				+ start + "  before=" + after + "  count=" + count);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogUtil.info(CityActivity.TAG, "onTextChangeds = " + s + "" + "  start = " + start
				+ "  before=" + before + "  count=" + count);
	}

}
