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
        // Tapping the already selected category does nothing. Otherwise, merchant checks are
        // cleared, the count is refreshed, the panel collapses, and paging restarts at page 0.
        if (activity.selectedCategoryPosition != position) {
            activity.selectedCategoryPosition = position;
            CategorieEntity item = (CategorieEntity) activity.categoryAdapter
                    .getItem(activity.selectedCategoryPosition);
            activity.industryText.setText(item.categoryname);
            activity.clearCheckedItems();
            activity.categoryAdapter.notifyDataSetChanged();
            activity.countText.setText(String.valueOf(activity.merchantList
                    .getCheckedItemCount()));
            activity.collapseSortPanel();
            activity.page = 0;
            // load mode 1: initial load
            activity.loadMerchants(item.categoryid, 0, 1);
            activity.refreshList.setVisibility(View.VISIBLE);
        }
    }
};
