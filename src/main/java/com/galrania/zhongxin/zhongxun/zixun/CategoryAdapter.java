/*
 * Renders each category cell for ChooseMerchantActivity; BaseListAdapter supplies the holder and
 * calls bindView per row. Checked state and column count are read live from the activity's grid on
 * every bind, so a notifyDataSetChanged after the grid's checked item changes is what repaints the
 * highlight.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.CategorieEntity;

import java.util.List;

/**
 * Binds one category cell in the grid, drawing the checked state and column dividers from
 * mCategoryGrid itself.
 */
class CategoryAdapter extends BaseListAdapter<CategorieEntity> {

    /**
     * Owning screen; its mCategoryGrid and resources are read on every bind.
     */
    final ChooseMerchantActivity activity;

    CategoryAdapter(final ChooseMerchantActivity activity, Context context,
                    final List<CategorieEntity> items, int resId) {
        super(context, items, resId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder holder, CategorieEntity entity) {
        View container = holder.getItemView();
        View splitLine = holder.findView(R.id.left_splite_line);
        // A recycled cell is always repainted in both branches, so it never keeps the previous
        // row's highlight.
        if (activity.mCategoryGrid.isItemChecked(holder.getPosition())) {
            container.setBackgroundColor(activity.getResources().getColor(R.color.gray_2));
        } else {
            container.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // The first cell of each row hides its left divider; with 4 columns, positions 0, 4 and 8
        // give remainder 0 and hide it.
        if (holder.getPosition() % activity.mCategoryGrid.getNumColumns() == 0) {
            splitLine.setVisibility(View.INVISIBLE);
        } else {
            splitLine.setVisibility(View.VISIBLE);
        }
        TextView categoryText = (TextView) holder.findView(R.id.tv_sort_name);
        categoryText.setText(entity.categoryname);
    }

}
