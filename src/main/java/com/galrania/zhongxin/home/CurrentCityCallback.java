/*
 * Handles the reply to the IP-based current-city lookup. A found city goes to the fragment's
 * onCityChanged. A failed or empty reply falls back to onFailure, which acts only while the
 * fragment has no positive cityId.
 */
package com.galrania.zhongxin.home;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.CurrentCityDTO;

class CurrentCityCallback extends JsonResponseHandler {
    final HomeFragment fragment;

    CurrentCityCallback(HomeFragment fragment, Class<? extends AppType> dtoClass) {
        super(dtoClass);
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        // A positive cityId means a city is already known, so a failed lookup is ignored;
        // otherwise the error status and the location dialog are shown.
        if (fragment.cityId <= 0) {
            if (fragment.statusView.isShown()) {
                this.fragment.statusView.setStatus(1);
            }
            fragment.showGpsDisabledDialog();
        }
    }

    @Override
    public void onSuccess2(AppType dto) {
        LogUtil.info(HomeFragment.TAG, dto.toString());
        if (dto.isScOk() && !dto.isDataNotFound()) {
            CurrentCityDTO currentCityDTO = (CurrentCityDTO) dto;
            fragment.onCityChanged(currentCityDTO.object);
        } else {
            onFailure();
        }
    }
}
