/*
 * Binds each saved-company entry to a list row for CollectActivity, reading the activity's
 * editMode flag and its listView's checked positions on every bind. In edit mode a row shows its
 * radio button, mirrors the list's checked state in it and gets a highlight background when
 * checked. Otherwise the button hides, the arrow shows and the background is set back to white,
 * since a reused row may still carry an earlier highlight.
 */
package com.galrania.zhongxin.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.CollectEneity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class CollectAdapter extends BaseListAdapter<CollectEneity> {
	/**
	 * Read on every bind for editMode, listView and resources.
	 */
	final CollectActivity activity;

	CollectAdapter(CollectActivity activity, Context context, List<CollectEneity> entities, int layoutId) {
		super(context, entities, layoutId);
		this.activity = activity;
	}

	@Override
	public void bindView(ItemViewHolder holder, CollectEneity item) {

		RadioButton selectBtn = (RadioButton) holder.findView(R.id.cb_select);
		View arrow = holder.findView(R.id.arrow_right);
		ImageView logoView = (ImageView) holder.findView(R.id.iv_logo);
		// Cleared before the asynchronous load so a reused row does not keep showing the previous
		// entry's logo while the new one arrives.
		logoView.setImageDrawable(null);
		TextView name = (TextView) holder.findView(R.id.tv_name);
		TextView describe = (TextView) holder.findView(R.id.tv_describe);
		TextView time = (TextView) holder.findView(R.id.tv_time);

		describe.setText(item.companytitle);
		name.setText(item.companyname);
		describe.setText(item.companytitle);
		time.setText(item.companyupdatetime);
		// companylogo is inserted into the uploadFileUrl format string to build the image address.
		ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, item.companylogo), logoView);

		if (activity.editMode) {
			selectBtn.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
			// The checked state lives in the ListView, not in the entity, so it is read again by
			// position on each bind.
			selectBtn.setChecked(activity.listView.isItemChecked(holder.getPosition()));
			updateItemBackground(holder);
		} else {
			selectBtn.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			holder.getItemView().setBackgroundColor(activity.getResources().getColor(R.color.white));
		}

	}

	/**
	 * Chooses red_4 when the row's position is checked in listView and white otherwise; e.g. with
	 * position 2 checked, row 2 gets red_4.
	 */
	private void updateItemBackground(ItemViewHolder holder) {
		int bgColor = R.color.white;
		if (holder != null) {
			boolean shouldHeightlight = activity.listView.isItemChecked(holder.getPosition());
			bgColor = shouldHeightlight ? R.color.red_4 : R.color.white;
		}
		holder.getItemView().setBackgroundColor(activity.getResources().getColor(bgColor));
	}

}
