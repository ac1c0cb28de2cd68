/*
 * Specializes GridPopupWindow for districts, with positionOf finding the index of an area id and
 * getLabel showing the area name.
 */
package com.galrania.zhongxin.merchant;

import android.view.View;

import com.galrania.zhongxin.entities.DistrictEntity;
import com.galrania.zhongxin.helper.GridPopupWindow;

import java.util.List;

/**
 * 区域下拉层，按区域id查找条目
 */
class DistrictPopup extends GridPopupWindow<DistrictEntity> {

	DistrictPopup(int width, int height, List<DistrictEntity> items, View showView, int areaId) {
		super(width, height, items, showView, areaId);
	}

	@Override
	public int positionOf(int areaid) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).areaid == areaid)
				return i;
		}
		return -1;
	}

	@Override
	public String getLabel(DistrictEntity t) {
		return t.areaname;
	}
}
