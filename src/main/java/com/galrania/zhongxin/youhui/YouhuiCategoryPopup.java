/*
 * Grid popup of offer categories that labels each cell with the category name and finds the
 * checked cell by category id.
 */
package com.galrania.zhongxin.youhui;

import android.view.View;

import com.galrania.zhongxin.entities.YouhuiCategory;
import com.galrania.zhongxin.helper.GridPopupWindow;

import java.util.List;

public class YouhuiCategoryPopup extends
        GridPopupWindow<YouhuiCategory> {

    public YouhuiCategoryPopup(int width, int height,
                               List<YouhuiCategory> items, View showView, int checkItem) {
        super(width, height, items, showView, checkItem);
    }

    @Override
    public int positionOf(int daycategoryid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).daycategoryid == daycategoryid)
                return i;
        }
        return -1;
    }

    @Override
    public String getLabel(YouhuiCategory t) {
        return t.categoryname;
    }
}
