/*
 * Feeds a grid of chosen merchants that shows at least five cells once it has a list. Real
 * merchants fill the first positions with their logo and a delete icon, and the remaining cells
 * are blank padding. getCount decides the number of cells, and getItem and getMerchant return null
 * for padding positions. getView keeps padding cells away from the base adapter's binding, so
 * bindView only ever receives real MerchantEntity items.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class SelectedMerchantAdapter extends BaseListAdapter {
	final ZixunPublishActivity activity;

	public SelectedMerchantAdapter(ZixunPublishActivity activity, Context context,
			List items, int layoutId) {
		super(context, items, layoutId);
		this.activity = activity;
	}

	/**
	 * Positions past the real merchants are padding slots and return null.
	 */
	public MerchantEntity getMerchant(int pos) {
		// Compared with the real list size, not with getCount, so padding positions never reach
		// the base getItem.
		if (pos < items.size()) {
			return (MerchantEntity) super.getItem(pos);
		}
		return null;
	}

	public void bindMerchantView(ItemViewHolder holder, MerchantEntity m) {
		ImageLoader.getInstance().displayImage(
				String.format(ApiUrls.uploadFileUrl, m.companylogo),
				(ImageView) holder.findView(R.id.iv_logo));
		View iv_del = holder.findView(R.id.iv_del);
		// The delete icon is shown only on real merchants, never on padding slots.
		iv_del.setVisibility(holder.getPosition() < items.size() ? View.VISIBLE
				: View.GONE);
		// A new listener is made on every bind with the holder's position at that moment, so a
		// recycled view carries the position it shows now.
		iv_del.setOnClickListener(new DeleteMerchantListener(this, holder
				.getPosition()));
	}

	@Override
	public void bindView(ItemViewHolder holder, Object data) {
		MerchantEntity m = (MerchantEntity) data;
		bindMerchantView(holder, m);
	}

	public ArrayList<MerchantEntity> getMerchants() {
		// Returns the backing list itself, not a copy; the cast holds only when the list passed in
		// was an ArrayList.
		return (ArrayList<MerchantEntity>) items;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, and any other list gives at least five: two merchants give
		// 5 cells (positions 2 to 4 are padding), and seven give 7.
		int size = 0;
		if (items != null) {
			size = items.size();
			if (items.size() < 5) {
				size = 5;
			}
		}
		return size;
	}

	@Override
	public Object getItem(int pos) {
		return getMerchant(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Padding slots get a holder view with no logo and no delete icon, also when recycled.
		if (position < items.size()) {
			return super.getView(position, convertView, parent);
		} else {
			ItemViewHolder holder = getHolder(position, convertView, parent);
			((ImageView) holder.findView(R.id.iv_logo)).setImageDrawable(null);
			holder.findView(R.id.iv_del).setVisibility(View.GONE);
			return holder.getItemView();
		}
	}

}
