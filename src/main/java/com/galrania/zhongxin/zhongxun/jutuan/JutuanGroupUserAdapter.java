/*
 * Binds each row of the group-buy member list. A row shows the avatar, an unread-message marker
 * and a joined tag, and it is highlighted when its position matches the detail activity's
 * selectedPosition. The activity's click listeners and callbacks change that state and call
 * notifyDataSetChanged, which re-runs this binding.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.JutuanGroupUser;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class JutuanGroupUserAdapter extends
		BaseListAdapter<JutuanGroupUser> {

	final JutuanPublishDetailActivity detailActivity;

	JutuanGroupUserAdapter(JutuanPublishDetailActivity activity, Context context,
			List items, int layoutId) {
		super(context, items, layoutId);
		detailActivity = activity;
	}

	@Override
	public void bindView(ItemViewHolder viewHolder,
                         JutuanGroupUser data) {
		// Selection is set or cleared explicitly in both branches, because recycled row views keep
		// their previous selected state.
		if (viewHolder.getPosition() == detailActivity.selectedPosition) {
			viewHolder.getItemView().setSelected(true);
		} else {
			viewHolder.getItemView().setSelected(false);
		}
		// face
		ImageView faceImage = (ImageView) viewHolder.findView(R.id.iv_userface);
		// The image URL is built by inserting the member's icon value into the
		// ApiUrls.uploadFileUrl format string.
		ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, data.icon),
				faceImage);
		// unuread num
		View unreadNum = viewHolder.findView(R.id.iv_has_nuread);
		// Zero or negative counts both hide the marker; any count of 1 or more shows it without a
		// number.
		if (data.unreadnum <= 0) {
			unreadNum.setVisibility(View.INVISIBLE);
		} else {
			unreadNum.setVisibility(View.VISIBLE);
		}
		// join or not
		View joinView = viewHolder.findView(R.id.tv_join);
		// Only status 1 shows the joined tag; GONE, unlike the INVISIBLE used for the marker,
		// frees the tag's space.
		if (data.status == 1) {
			joinView.setVisibility(View.VISIBLE);
		} else {
			joinView.setVisibility(View.GONE);
		}
	}
}
