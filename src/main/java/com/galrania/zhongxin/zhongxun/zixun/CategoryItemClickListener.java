/*
 * Handles a tap on a category cell: a newly chosen position becomes the activity's current
 * category, merchant selections are cleared, the panel collapses and the merchant list is loaded
 * for that category in mode 1.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.view.View;
import android.widget.AdapterView;

import com.galrania.zhongxin.entities.CategorieEntity;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseMerchantActivity activity;

    CategoryItemClickListener(final ChooseMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap on the already chosen cell does nothing, so the list is not reloaded and merchant
        // selections survive.
        if (activity.cacheCategoryPos != position) {
            activity.cacheCategoryPos = position;
            CategorieEntity item = activity.mCategoryAdapter
                    .getItem(activity.cacheCategoryPos);
            activity.mIndustryTv.setText(item.categoryname);
            activity.clearCheckedItems();
            activity.mCategoryAdapter.notifyDataSetChanged();
            // Read after clearCheckedItems, so the counter shows the cleared count.
            activity.mCountTv.setText(String.valueOf(activity.mMerchantList
                    .getCheckedItemCount()));
            activity.collapseSortPanel();
            // Reset before loading so later load-more requests count up from 0 for the new
            // category.
            activity.mPageIdx = 0;
            // load mode 1: initial load
            activity.loadMerchants(item.categoryid, 0, 1);
            activity.mRefreshList.setVisibility(View.VISIBLE);
        }
    }
}
