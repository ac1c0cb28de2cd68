/*
 * Binds merchant rows for AddMerchantActivity's merchantList. A nonzero attentionid marks a
 * merchant as already followed: its indicator is filled and its followed label is shown, and
 * isEnabled blocks selecting rows whose attentionid is positive. Each row's logo container is
 * tagged with the company id and sends its clicks to the activity.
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
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class MerchantAdapter extends BaseListAdapter<MerchantEntity> {
    final AddMerchantActivity activity;


    MerchantAdapter(final AddMerchantActivity activity, Context context, List<MerchantEntity> items, int res) {
        super(context, items, res);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder holder, MerchantEntity item) {
        ImageView iv_indicator = holder.findView(R.id.iv_indicator);
        // The indicator is filled either when the list has the row checked or when the merchant is
        // already followed.
        if (activity.merchantList.isItemChecked(holder.getPosition()) || item.attentionid != 0) {
            iv_indicator.setImageResource(R.drawable.ic_radiobutton_pressed);
        } else {
            iv_indicator.setImageResource(R.drawable.ic_radiobutton_normal);
        }
        holder.findView(R.id.tv_attention).setVisibility(item.attentionid != 0 ? View.VISIBLE : View.GONE);
        View logoContainer = holder.findView(R.id.ll_logo_container);
        logoContainer.setTag(item.companyid);
        logoContainer.setOnClickListener(activity);
        ImageView iv_logo = holder.findView(R.id.iv_logo);
        // The old drawable is cleared first, so a row bound again does not keep the previous
        // merchant's logo while the new one loads.
        iv_logo.setImageDrawable(null);
        // The logo address is formed by formatting companylogo into ApiUrls.uploadFileUrl.
        ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, item.companylogo), iv_logo);
        ((TextView) holder.findView(R.id.tv_title)).setText(item.companyname);
        ((TextView) holder.findView(R.id.tv_describe)).setText(item.companytitle);
        ((TextView) holder.findView(R.id.tv_time)).setText(item.companyupdatetime);
    }

    @Override
    public boolean isEnabled(int position) {
        MerchantEntity item = getItem(position);
        // A null item or an attentionid of 0 stays selectable, while any positive id, such as 5,
        // makes the row disabled.
        if (item == null || item.attentionid <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
