/*
 * Binds each NewestJutuanEntity to a listview_item_newest_jutuan row: the icon image, the username
 * as the title, the title as the label, the description, and a countdown built from the stop time.
 */
package com.galrania.zhongxin.zhongxun;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.NewestJutuanEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.ui.CountDownTextView;

import java.util.List;

class NewestJutuanAdapter extends BaseListAdapter<NewestJutuanEntity> {
    final NewestJutuanActivity activity;
    NewestJutuanAdapter(NewestJutuanActivity activity, Context context, List<NewestJutuanEntity> dataSource,
            int resourceId) {
        super(context, dataSource, resourceId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder holder, NewestJutuanEntity data) {
        CountDownTextView countdown = (CountDownTextView) holder.findView(R.id.cdtv_countdown);
        ImageView logo = (ImageView) holder.findView(R.id.iv_logo);
        // Clears any image left in a reused row before the new one is requested.
        logo.setImageDrawable(null);
        // The icon is put into the uploadFileUrl format string to build the image URL.
        ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, data.icon), logo);
        ((TextView) holder.findView(R.id.tv_title)).setText(data.username);
        ((TextView) holder.findView(R.id.tv_label)).setText(data.title);
        ((TextView) holder.findView(R.id.tv_describe)).setText(data.polycontent);

        // Each bind restyles the countdown with a green rounded background and text size 14.
        countdown.setBackgroundDrawable(R.drawable.ic_bg_green_corner);
        countdown.setTextSize(14);
        // stoptime is multiplied by 1000 and shown with the %02d:%02d pattern, which gives two
        // zero-padded fields such as 05:09.
        countdown.setTimeText(data.stoptime * 1000, "%02d:%02d");
    }
}
