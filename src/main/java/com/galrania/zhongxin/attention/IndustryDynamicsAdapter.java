/*
 * Binds the followed-category list. Group rows show a category name, an expand arrow and an
 * unfollow button that calls back into the fragment. Child rows show one merchant's name, logo,
 * area and update time. Category names come from the fragment's categories and merchants from the
 * grouped lists held by the base adapter, and every group is always offered load-more.
 */
package com.galrania.zhongxin.attention;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseExpandableAdapter;
import com.galrania.zhongxin.adapter.ExpandableViewHolder;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

/**
 * Group i shows fragment.categories[i] with the merchants in list i of the groups. Both lists must
 * stay the same length and order.
 */
class IndustryDynamicsAdapter extends BaseExpandableAdapter<MerchantEntity> {

    final IndustryDynamicsFragment fragment;

    IndustryDynamicsAdapter(IndustryDynamicsFragment fragment, Context context, ExpandableListView expandableListView,
                           List<List<MerchantEntity>> datas, int groupLayoutId, int childLayoutID) {
        super(context, expandableListView, datas, groupLayoutId, childLayoutID);
        this.fragment = fragment;
    }

    @Override
    public void bindChildView(ExpandableViewHolder holder, MerchantEntity object, int groupPosition, int childPosition) {

        // The child layout reuses the tv_title id for the company name.
        TextView companyName = holder.findView(R.id.tv_title);
        companyName.setText(object.companyname);

        // The logo address is the uploadFileUrl pattern with the merchant's advertising value
        // filled in.
        String logoURL = String.format(ApiUrls.uploadFileUrl, object.advertising);
        ImageView logoView = holder.findView(R.id.iv_logo);
        // Cleared before the asynchronous load so a recycled row does not keep showing the
        // previous merchant's logo.
        logoView.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(logoURL, logoView);

        // In the child layout this id holds the area name, not a cancel button.
        TextView addr = holder.findView(R.id.tv_cancel_attention);
        addr.setText(object.areaname);

        TextView date = holder.findView(R.id.tv_update_time);
        date.setVisibility(View.VISIBLE);
        date.setText(object.updatetime);
    }

    @Override
    public void bindGroupView(ExpandableViewHolder holder, boolean isExpanded, int groupPosition) {

        TextView titleView = holder.findView(R.id.tv_title);
        View cancel = holder.findView(R.id.tv_cancel_attention);

        // This is checked on every bind, so the fragment's notifyDataSetChanged in onResume
        // updates all group rows when the guest state changes.
        cancel.setVisibility(ZhongXinApplication.getInstance().getUserEntity().isGuest(context) ? View.GONE
                : View.VISIBLE);

        // The fragment reads the tag in onClick to know which category to unfollow.
        cancel.setTag(groupPosition);
        cancel.setOnClickListener(fragment);

        // categories must be non-null and hold an entry for every group the base adapter reports.
        titleView.setText(fragment.categories.get(groupPosition).categoryname);

        // The arrow points up when expanded and down when collapsed, using the same drawables the
        // fragment puts on its floating title so both headers match.
        if (isExpanded) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_soild_20_gray_up, 0, 0, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_soild_20_gray_down, 0, 0, 0);
        }
    }

    /**
     * Load-more is offered for every group. The end is marked by NO_MORE_DATA from
     * MerchantDynamicCallback instead of these checks.
     */
    @Override
    protected boolean isGroupLoadMoreEnabled(int groupIndex) {
        return true;
    }

    @Override
    protected boolean hasMoreData(int groupIndex) {
        return true;
    }

}
