/*
 * Binds each MerchantEntity to a recycled row: the logo goes through ImageLoader and the four text
 * fields are set straight from the entity.
 */
package com.galrania.zhongxin.merchant;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

/**
 * 分类商家列表
 */
class MerchantAdapter extends BaseListAdapter<MerchantEntity> {

	MerchantAdapter(Context context, List<MerchantEntity> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
	}

	@Override
	public void bindView(ItemViewHolder holder, MerchantEntity item) {
		ImageView logoImage = holder.findView(R.id.iv_logo);
		// Clearing first keeps a recycled row from showing the previous merchant's logo until the
		// new one loads; ImageLoader also drops a late result for the old URL.
		logoImage.setImageDrawable(null);
		// The logo URL is built by putting companylogo into ApiUrls.uploadFileUrl used as a format
		// pattern, so that pattern must hold exactly one string placeholder.
		ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, item.companylogo), logoImage);
		((TextView) holder.findView(R.id.tv_title)).setText(item.companyname);
		((TextView) holder.findView(R.id.tv_introdution)).setText(item.companytitle);
		((TextView) holder.findView(R.id.tv_datetime)).setText(item.updatetime);
		((TextView) holder.findView(R.id.tv_district)).setText(item.areaname);
	}
}
