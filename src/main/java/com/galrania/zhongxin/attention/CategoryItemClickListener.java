/*
 * Handles taps on a category tile in AddMerchantActivity's grid. A tap on the current category
 * only collapses the grid, while a tap on a new category also switches the merchant list to it.
 */
package com.galrania.zhongxin.attention;

import android.view.View;
import android.widget.AdapterView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.CategorieEntity;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final AddMerchantActivity activity;

    CategoryItemClickListener(AddMerchantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list starts hidden, so the first tap reveals it.
        activity.pullRefreshList.setVisibility(View.VISIBLE);

        // Tapping the current category keeps its list and checks and only collapses the grid.
        if (activity.selectedCategory == position) {
            activity.hideCategoryGrid();
        } else {
            activity.selectedCategory = position;
            CategorieEntity category =
                    activity.categoryAdapter
                            .getItem(activity.selectedCategory);
            activity.industryLabel.setText(category.categoryname);

            // The previous category's checks are cleared and page is reset to 0 before a full load
            // of type 1.
            activity.clearMerchantChecks();
            activity.categoryAdapter.notifyDataSetChanged();
            activity.hideCategoryGrid();
            activity.confirmLabel.setText(R.string.has_selected);
            activity.countLabel.setVisibility(View.VISIBLE);

            activity.page = 0;
            activity.loadMerchants(category.categoryid,
                            activity.page, 1);
        }
    }
}
