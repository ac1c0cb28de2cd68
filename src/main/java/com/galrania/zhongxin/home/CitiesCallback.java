package com.galrania.zhongxin.home;

import com.galrania.api.DataFilePaths;
import com.galrania.api.UserPrefs;
import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.SerializeUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CityDTO;
import com.galrania.zhongxin.entities.ProvinceEntity;

import java.util.ArrayList;

/**
 * Handles the city-list response for CityActivity. A full list is shown, stored as the new version
 * and saved to a file. A 304 or any failure falls back to the file cache. Every path ends by
 * hiding the loading view.
 */
class CitiesCallback extends JsonResponseHandler {

	final CityActivity activity;

	CitiesCallback(CityActivity activity, Class clazz) {
		super(clazz);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	private void applyCachedCities() {
		ArrayList<ProvinceEntity> cityList = (ArrayList<ProvinceEntity>) SerializeUtil
				.readObjectFromFile(DataFilePaths.cityListFile);
		if (cityList == null) {
			cityList = new ArrayList<ProvinceEntity>();
			UserPrefs.putValue("cities_version", "0");
		}

		activity.populateCities(cityList);
		activity.cityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() {
		applyCachedCities();
		activity.loadingHelper.hideView(true);
		ToastUtil.showToast(activity.context, R.string.update_city_list_err);

	}

	@Override
	public void onSuccess2(AppType appType) {
		LogUtil.info(CityActivity.TAG, "onSuccess:" + appType.toString());
		if (!appType.isScOk()) {
			onFailure();
		} else {
			// 304：城市列表无更新，使用本地缓存
			if (304 == appType.result) {
				applyCachedCities();
				activity.loadingHelper.hideView(true);
			} else {
				CityDTO cityDTO = (CityDTO) appType;
				CityDTO.AllCityEntity allCityBeanObj = cityDTO.object;
				// A null object or an empty province list counts as a failure, so the cache is
				// shown instead.
				if (allCityBeanObj == null
						|| allCityBeanObj.provinces.isEmpty()) {
					onFailure();
				} else {
					activity.populateCities(allCityBeanObj.provinces);
					activity.cityAdapter.notifyDataSetChanged();
					// The version and file are written only after a non-empty list has been shown.
					// This keeps the stored version in step with the cached file.
					UserPrefs.putValue("cities_version", allCityBeanObj.version);
					SerializeUtil.writeObjectToFile(allCityBeanObj.provinces,
							DataFilePaths.cityListFile);
					activity.loadingHelper.hideView(true);
				}
			}
		}
	}

}
