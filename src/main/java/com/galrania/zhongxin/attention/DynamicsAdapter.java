/*
 * Binds one followed merchant into a list row: its name, update time and logo, plus a
 * cancel-following button shown only to non-guest users. Each bind attaches a new
 * CancelClickListener carrying the holder's current position, so a recycled row always cancels the
 * merchant it shows now. The logo URL comes from formatting the entity's advertising value into
 * the upload file URL.
 */
package com.galrania.zhongxin.attention;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class DynamicsAdapter extends BaseListAdapter<MerchantEntity> {
	final BusinessDynamicsFragment fragment;

	DynamicsAdapter(BusinessDynamicsFragment fragment, Context context,
			List<MerchantEntity> items, int resId) {
		super(context, items, resId);
		this.fragment = fragment;
	}

	@Override
	public void bindView(final ItemViewHolder holder, MerchantEntity item) {
		TextView cancelTv = holder.findView(R.id.tv_cancel_attention);
		//游客不显示取消关注按钮
		if (ZhongXinApplication.getInstance().getUserEntity().isGuest(context)) {
			cancelTv.setVisibility(View.GONE);
		}else{
			cancelTv.setVisibility(View.VISIBLE);
		}
		cancelTv.setOnClickListener(new CancelClickListener(this,holder.getPosition()));
		TextView tvName = holder.findView(R.id.tv_title);
		tvName.setText(item.companyname);

		TextView updateTime = holder.findView(R.id.tv_update_time);
		updateTime.setVisibility(View.VISIBLE);
		updateTime.setText(item.updatetime);

		((TextView) holder.findView(R.id.tv_cancel_attention))
				.setText(R.string.attention_cancel);

		ImageView ivLogo = holder.findView(R.id.iv_logo);
		// Clearing first means a recycled row doesn't keep the previous merchant's logo while the
		// new image is being set.
		ivLogo.setImageDrawable(null);
		String url = String.format(ApiUrls.uploadFileUrl, item.advertising);
		ImageLoader.getInstance().displayImage(url, ivLogo);
	}

}
