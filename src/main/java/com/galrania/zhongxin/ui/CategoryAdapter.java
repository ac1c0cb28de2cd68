/*
 * Binds each category entity to a list row. The row's icon is loaded from an upload URL built from
 * the entity's image, its title shows the category name, and every row view shares the
 * NavigationBar as its click listener.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

//类别列表适配器
class CategoryAdapter extends BaseListAdapter<CategorieEntity> {
    final NavigationBar bar;

    /**
     * Instantiates a new category adapter.
     * @param context
     *            the context
     * @param data
     *            the data
     * @param layoutId
     *            the layout id
     */
    CategoryAdapter(NavigationBar navigationBar, Context context, List<CategorieEntity> data, int layoutId) {
        super(context, data, layoutId);
        bar = navigationBar;
    }

    @Override
    public void bindView(ItemViewHolder holder, CategorieEntity entity) {
        ImageView icon = (ImageView) holder.findView(R.id.iv_icon);
        // uploadFileUrl is a format pattern, and the entity's image value fills its placeholder to
        // give the full image address.
        String url = String.format(ApiUrls.uploadFileUrl, entity.image);
        ImageLoader.getInstance().displayImage(url, icon);

        holder.getItemView().setOnClickListener(bar);

        TextView title = (TextView) holder.findView(R.id.tv_title);
        title.setText(entity.categoryname);
        // The category id is stored as the title view's tag, which is the only place this binding
        // records which category the row shows.
        title.setTag(entity.categoryid);
    }
}
