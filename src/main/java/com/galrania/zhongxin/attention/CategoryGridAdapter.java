/*
 * Binds each category tile in AddCategoryActivity's grid: its image, a two-line title, a check
 * mark that follows the grid's checked state, and colors that depend on whether the category is
 * already followed. Followed tiles use fixed colors and are disabled, so only unfollowed ones can
 * be checked. Unfollowed tiles take their background from the activity's randomColors, which this
 * adapter fills on first use.
 */
package com.galrania.zhongxin.attention;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class CategoryGridAdapter extends BaseListAdapter<CategorieEntity> {

    final AddCategoryActivity activity;

    CategoryGridAdapter(AddCategoryActivity activity,
            Context context, List<CategorieEntity> list,
            int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    @Override
    public boolean isEnabled(int position) {
        // A non-zero attentionid marks a category as already followed; disabled grid items ignore
        // taps, so they cannot be checked by tapping.
        return getItem(position).attentionid == 0;
    }

    @Override
    public void bindView(ItemViewHolder holder,
            CategorieEntity category) {

        ImageView logoIv =
                holder.findView(R.id.iv_logo);
        TextView titleTv =
                holder.findView(R.id.tv_title);
        TextView attentionTv =
                holder.findView(R.id.tv_attention);
        ImageView checkedIv =
                holder
                        .findView(R.id.iv_click_state);
        View attentionLayout =
                holder.findView(R.id.fl_attention);

        // A fixed two-line height keeps every tile the same size, whether or not the name wraps.
        titleTv.setHeight(titleTv.getLineHeight() * 2);
        // The check mark follows the grid's checked state.
        checkedIv.setVisibility(activity.categoryGrid
                .isItemChecked(holder.getPosition()) ? View.VISIBLE : View.GONE);
        titleTv.setText(category.categoryname);

        // The image path is uploadFileUrl with the category's image formatted into it.
        String imagePath = String.format(ApiUrls.uploadFileUrl,
                category.image);
        ImageLoader.getInstance().displayImage(imagePath, logoIv);

        View itemView = holder.getItemView();

        if (category.attentionid != 0) {
            attentionLayout.setBackgroundColor(activity.getResources().getColor(
                            R.color.red_0));
            titleTv.setTextColor(activity.getResources().getColor(
                            R.color.gray_3));
            itemView.setBackgroundColor(activity.getResources().getColor(
                            R.color.black_5));
            attentionTv.setText(R.string.has_attention);
            attentionTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_checked_24px_white, 0, 0, 0);
        } else {
            attentionLayout.setBackgroundColor(activity.getResources().getColor(
                            android.R.color.transparent));
            titleTv.setTextColor(activity.getResources().getColor(
                            R.color.white));

            // The array is sized by getCount at the first unfollowed bind and then reused, so each
            // tile keeps its color across rebinds.
            if (activity.randomColors == null) {
                activity.randomColors =
                        activity.pickRandomColors(getCount());
            }

            // Indexed by the holder's position, the same grid position used to size the array.
            itemView.setBackgroundColor(activity.randomColors[holder
                    .getPosition()]);
            attentionTv.setText(R.string.add_attention);
            attentionTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_add_24px_white, 0, 0, 0);
        }
    }
}
