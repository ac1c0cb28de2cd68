/*
 * Fills one search-result row from a MerchantEntity: the logo is loaded by URL, and the company
 * name gets a recommend badge when the merchant's view count reaches the activity's threshold. The
 * intro, update time and area name go into their own text views.
 */
package com.galrania.zhongxin.serach;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class SearchResultAdapter extends BaseListAdapter<MerchantEntity> {

	final SerachResultActivity activity;
	
	SearchResultAdapter(SerachResultActivity activity,Context context, List<MerchantEntity> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.activity = activity;
	}

	@Override
	public void bindView(ItemViewHolder holder, MerchantEntity item) {
		ImageView logoImage = holder.findView(R.id.iv_logo);
		// Clearing the old drawable first keeps a reused row from showing the previous merchant's
		// logo until the new image arrives.
		logoImage.setImageDrawable(null);
		// companylogo fills the format placeholder in uploadFileUrl.
		ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, item.companylogo), logoImage);
		TextView title = holder.findView(R.id.tv_title);
		// pv arrives as a string, and an empty value or the literal "null" counts as 0. Example:
		// pv "25" with pvLimit 20 shows the badge, while "null" gives 0 and shows it only when
		// pvLimit is 0 or lower.
		int pv = !TextUtils.isEmpty(item.pv) && !item.pv.equals("null") ? Integer.valueOf(item.pv) : 0;
		if (pv >= activity.pvLimit) {
			Drawable drawable = activity.resources.getDrawable(R.drawable.ic_recommend);
			// setCompoundDrawables draws nothing without bounds, and the extra 3 pixels make the
			// icon slightly larger than its minimum size.
			drawable.setBounds(0, 0,
					drawable.getMinimumWidth() + 3,
					drawable.getMinimumHeight() + 3);
			title.setCompoundDrawables(null, null, drawable, null);
		} else {
			// Removing the badge here keeps a reused title from keeping one set for an earlier
			// merchant.
			title.setCompoundDrawables(null, null, null, null);
		}
		title.setText(item.companyname.trim());
		((TextView) holder.findView(R.id.tv_introdution)).setText(item.companytitle);
		((TextView) holder.findView(R.id.tv_datetime)).setText(item.updatetime);
		((TextView) holder.findView(R.id.tv_district)).setText(item.areaname);
	}
	
}
