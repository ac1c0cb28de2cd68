/*
 * Binds each offer to a grid cell. The cover is loaded from the upload URL pattern filled with the
 * offer's picture path, and the area name and title go into the two text views.
 */
package com.galrania.zhongxin.youhui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.YouhuiEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class YouhuiAdapter extends BaseListAdapter<YouhuiEntity> {

    final YouhuiActivity activity;

    YouhuiAdapter(YouhuiActivity activity, Context context, List<YouhuiEntity> items, int layoutResId) {
        super(context, items, layoutResId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder holder, YouhuiEntity t) {
        ImageView icon = holder.findView(R.id.iv_cover);
        // Clearing the image first keeps a reused cell from showing the previous offer's cover
        // while the new one loads.
        icon.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(
                String.format(ApiUrls.uploadFileUrl, t.picpath), icon);
        ((TextView) holder.findView(R.id.tv_district))
                .setText(t.areaname);
        ((TextView) holder.findView(R.id.tv_introduce))
                .setText(t.title);
    }
}
