/*
 * Binds one merchant row in ChooseMerchantActivity's list: a radio-style indicator from the list's
 * own checked state, the logo, and the company name and title. Logo taps go to the activity as
 * click listener, with the company id as tag.
 */
package com.galrania.zhongxin.zhongxun.zixun;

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

    final ChooseMerchantActivity activity;

    MerchantAdapter(final ChooseMerchantActivity activity, Context context,
                    List<MerchantEntity> items, int resId) {
        super(context, items, resId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder holder, MerchantEntity merchant) {
        // ----------indicator----
        ImageView indicator = (ImageView) holder.findView(R.id.iv_indicator);
        // Checked state lives in mMerchantList, so the indicator only changes when the adapter is
        // notified after a click.
        if (activity.mMerchantList.isItemChecked(holder.getPosition())) {
            indicator.setImageResource(R.drawable.ic_radiobutton_pressed);
        } else {
            indicator.setImageResource(R.drawable.ic_radiobutton_normal);
        }

        // ------------icon-----
        View container = holder.findView(R.id.ll_logo_container);
        // The tag carries the company id so the activity's single onClick can tell which
        // merchant's logo was tapped.
        container.setTag(merchant.companyid);
        container.setOnClickListener(activity);
        ImageView logo = (ImageView) holder.findView(R.id.iv_logo);
        // Rows are recycled, so the old logo is cleared first; otherwise the previous merchant's
        // image could show until the new one is displayed.
        logo.setImageDrawable(null);
        // companylogo is inserted into ApiUrls.uploadFileUrl with String.format to build the image
        // address.
        ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, merchant.companylogo), logo);
        // ------------title-----
        TextView title = (TextView) holder.findView(R.id.tv_title);
        title.setText(merchant.companyname);

        // ------------describe-----
        TextView describe = (TextView) holder.findView(R.id.tv_describe);
        describe.setText(merchant.companytitle);
    }

}
