/*
 * Binds the category cells of AddMerchantActivity's categoryGrid. It reads each cell's check state
 * and the column count from the grid itself, then shows the category name.
 */
package com.galrania.zhongxin.attention;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.CategorieEntity;

import java.util.List;

class CategoryAdapter extends BaseListAdapter<CategorieEntity> {

    final AddMerchantActivity activity;

    CategoryAdapter(final AddMerchantActivity activity, Context context, List<CategorieEntity> items, int resId) {
        super(context, items, resId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder holder, CategorieEntity item) {
        View view = holder.getItemView();
        View division = holder.findView(R.id.left_splite_line);
        // Both branches set a color, so a cell that is bound again after its check state changes
        // is repainted.
        if (activity.categoryGrid.isItemChecked(holder.getPosition())) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.gray_2));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // the first column has no left divider
        if (holder.getPosition() % activity.categoryGrid.getNumColumns() == 0) {
            division.setVisibility(View.INVISIBLE);
        } else {
            division.setVisibility(View.VISIBLE);
        }

        ((TextView) holder.findView(R.id.tv_sort_name)).setText(item.categoryname);
    }
}
