/*
 * Handles a district choice for SortFragment by updating the fragment's area, title text and
 * popup, then refreshing the list.
 */
package com.galrania.zhongxin.merchant;

import com.galrania.zhongxin.entities.DistrictEntity;
import com.galrania.zhongxin.listener.ValueCallback;

/** 区域选择监听 */
class DistrictSelectListener implements ValueCallback<DistrictEntity> {

	final SortFragment fragment;

	DistrictSelectListener(SortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void accept(DistrictEntity district) {
		// Choosing the district already in use does nothing, and the popup stays open.
		if (fragment.areaId != district.areaid) {
			fragment.areaId = district.areaid;
			fragment.titleBar.setRightTitleText(district.areaname);
			fragment.districtPopup.dismiss();
			
			// 切换区域后立即刷新列表
			if (!fragment.statusLayout.isShown()) {
				// Runs only while statusLayout is not shown; otherwise the new area is stored but
				// no refresh starts.
				fragment.finishRefresh();
				fragment.pullRefreshList.doPullRefreshing(true,100);
			}
		}
	}
}
