/*
 * Binds consultation records into a two-group expandable list for ZixunMineActivity. Group 0 holds
 * ongoing records drawn in red, and every other group is history, drawn in gray. Group headers
 * show an expand or collapse label with a matching arrow, and only history headers show a
 * clear-history button wired to the activity's click listener. Child rows show a numbered index,
 * title, time, question and a message icon chosen by the record's new-message flag. Colors,
 * drawables and the listener are read from the activity, so they must be set before any row is
 * drawn.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseExpandableAdapter;
import com.galrania.zhongxin.adapter.ExpandableViewHolder;
import com.galrania.zhongxin.entities.ZixunRecordEntity;

import java.util.List;

/**
 * 咨询列表Adapter
 * 
 */
class ZixunRecordAdapter extends BaseExpandableAdapter<ZixunRecordEntity> {
	final ZixunMineActivity activity;

	/**
	 * groups is passed untyped to the base adapter; ClearHistoryCallback relies on element 1 being
	 * the history list.
	 */
	public ZixunRecordAdapter(ZixunMineActivity activity, Context context,
			ExpandableListView expandableListView, List groups,
			int groupLayoutId, int childLayoutId) {
		super(context, expandableListView, groups, groupLayoutId, childLayoutId);
		this.activity = activity;
	}

	@Override
	public void bindGroupView(ExpandableViewHolder holder, boolean isExpanded,
			int groupPos) {
		TextView tv_group_title = (TextView) holder
				.findView(R.id.tv_group_title);
		TextView tv_indicator = (TextView) holder.findView(R.id.tv_indicator);
		TextView tv_identity = (TextView) holder.findView(R.id.tv_identity);
		TextView tv_clear_history = (TextView) holder
				.findView(R.id.tv_clear_history);
		// Header views can be recycled between groups, so each branch sets the clear button's
		// visibility and listener itself. Otherwise a reused history header would keep its button
		// on the ongoing group.
		if (groupPos == 0) { // Ongoing
			tv_clear_history.setVisibility(View.GONE);
			tv_clear_history.setOnClickListener(null);
			
			tv_group_title.setTextColor(activity.resources
					.getColor(R.color.red_0));
			tv_indicator
					.setTextColor(activity.resources.getColor(R.color.red_0));
			tv_identity.setVisibility(View.VISIBLE);
			tv_group_title.setText(R.string.mine_zixun_status_ing);
			// For the ongoing header tv_identity ends up GONE and takes no space, while the
			// history header uses INVISIBLE and keeps its space.
			tv_identity.setVisibility(View.GONE);

			// When expanded, the header shows the collapse label with a down arrow; when
			// collapsed, it shows the expand label with an up arrow.
			if (isExpanded) {
				tv_indicator.setText(R.string.pack_up);
				tv_indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_arrow_soild_20_red_down, 0);
			} else {
				tv_indicator.setText(R.string.expand);
				tv_indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_arrow_soild_20_red_up, 0);
			}
		} else { // History
			tv_clear_history.setVisibility(View.VISIBLE);
			tv_clear_history.setOnClickListener(activity.clickListener);
			tv_group_title.setTextColor(activity.resources
					.getColor(R.color.gray));
			tv_indicator.setTextColor(activity.resources.getColor(R.color.gray));
			tv_identity.setVisibility(View.INVISIBLE);
			tv_group_title.setText(R.string.mine_zixun_status_history);

			if (isExpanded) {
				tv_indicator.setText(R.string.pack_up);
				tv_indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_arrow_soild_20_gray_down, 0);
			} else {
				tv_indicator.setText(R.string.expand);
				tv_indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_arrow_soild_20_gray_up, 0);

			}
		}

	}

	@Override
	public void bindChildView(ExpandableViewHolder holder,
			ZixunRecordEntity record, int groupPos, int childPos) {
		TextView tv_title = (TextView) holder.findView(R.id.tv_title);
		TextView tv_datetime = (TextView) holder.findView(R.id.tv_datetime);
		TextView tv_content = (TextView) holder.findView(R.id.tv_content);
		TextView tv_index = (TextView) holder.findView(R.id.tv_index);
		View ll_container_left = holder.findView(R.id.ll_container_left);
		View ll_container = holder.findView(R.id.ll_container);
		ImageView iv_arrow = (ImageView) holder.findView(R.id.iv_arrow);
		ImageView iv_message = (ImageView) holder.findView(R.id.iv_message);
		int foreground;
		int background;
		Drawable arrow;
		Drawable message;
		String indexFormat;
		// Each branch assigns all four of foreground, background, arrow and message, so the shared
		// code below needs no defaults.
		if (groupPos == 0) {// 进行中的
			foreground = activity.resources.getColor(R.color.red_0);
			background = activity.resources.getColor(R.color.red_4);
			arrow = activity.resources
					.getDrawable(R.drawable.ic_arrow_24_red0_right);
			// Any non-zero isnewmessage counts as a new message.
			if (record.isnewmessage != 0) {
				message = activity.resources
						.getDrawable(R.drawable.ic_message_ongoing_active);
			} else {
				message = activity.resources
						.getDrawable(R.drawable.ic_message_ongoing_idle);
			}

		} else {// 历史的
			if (record.isnewmessage != 0) {
				message = activity.resources
						.getDrawable(R.drawable.ic_message_history_active);
			} else {
				message = activity.resources
						.getDrawable(R.drawable.ic_message_history_idle);
			}
			foreground = activity.resources.getColor(R.color.gray_3);
			background = activity.resources.getColor(R.color.gray_0);
			arrow = activity.resources
					.getDrawable(R.drawable.ic_arrow_24_gray_right);
		}
		// The index switches to three digits from the 101st row. childPos 8 gives "09"; childPos
		// 99 gives "100", because %02d pads but never truncates; childPos 100 gives "101".
		if (childPos < 100) {
			indexFormat = "%02d";
		} else {
			indexFormat = "%03d";
		}
		tv_index.setText(String.format(indexFormat, childPos + 1));
		tv_index.setTextColor(foreground);
		tv_index.setBackgroundColor(background);
		// The left strip takes the foreground color while the body and index take the background
		// color, which gives each row a colored edge.
		ll_container.setBackgroundColor(background);
		ll_container_left.setBackgroundColor(foreground);

		iv_arrow.setImageDrawable(arrow);
		iv_message.setImageDrawable(message);

		tv_title.setText(record.title);
		tv_datetime.setText(record.datetime);
		tv_content.setText(record.question);

	}

	/**
	 * Returns true for every group, so load-more stays enabled for both the ongoing and the
	 * history group.
	 */
	@Override
	protected boolean isGroupLoadMoreEnabled(int groupPosition) {
		return true;
	}
}
