/*
 * Binds each saved keyword to a history row and wires the row's delete icon to the activity's
 * shared click listener.
 */
package com.galrania.zhongxin.serach;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;

import java.util.List;

class SearchHistoryAdapter extends BaseListAdapter<String> {

	final SerachActivity activity;

	SearchHistoryAdapter(SerachActivity activity, Context context,
			List<String> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.activity = activity;
	}

	@Override
	public void bindView(ItemViewHolder holder, String item) {
		((TextView) holder.findView(R.id.tv_key)).setText(item);
		ImageView delKeyBtn = holder.findView(R.id.iv_del);
		// This position is what the iv_del case of SerachActivityClickListener reads to choose the
		// entry to remove. It is set on every bind, so the tag matches the row now shown.
		delKeyBtn.setTag(holder.getPosition());
		delKeyBtn.setOnClickListener(activity.clickListener);
	}

}
