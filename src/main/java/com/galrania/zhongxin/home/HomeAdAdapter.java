/*
 * Binds each bottom-ad row of the home list: it finds the row's image view and loads the ad image
 * from the upload URL formatted with that item's image field.
 */
package com.galrania.zhongxin.home;

import android.content.Context;
import android.widget.ImageView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class HomeAdAdapter extends BaseListAdapter<AdEntity> {
    final HomeFragment fragment;

    HomeAdAdapter(HomeFragment fragment, Context context, List<AdEntity> items, int layoutId) {
        super(context, items, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void bindView(ItemViewHolder holder, AdEntity item) {
        ImageView adIv = holder.findView(R.id.iv_ad);
        // Clears the drawable a reused row may still hold, so the previous ad's picture is not
        // left in place.
        adIv.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, item.advertisingimage), adIv);
    }
}
