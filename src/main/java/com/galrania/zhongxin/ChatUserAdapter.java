/*
 * Binds each row of ChatActivity's user list. The avatar is loaded from the upload URL over a
 * default background. The row is highlighted when its position equals activity.checkPosition. An
 * unread badge comes from hasNewMsg, and the tv_join view is shown or hidden from isComfirm.
 */
package com.galrania.zhongxin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class ChatUserAdapter extends BaseListAdapter<ChatUserEntity> {

    final ChatActivity activity;

    ChatUserAdapter(ChatActivity activity, Context context, List<ChatUserEntity> items, int layoutId) {
        super(context, items, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder viewHolder, ChatUserEntity item) {
        // 设置头像默认
        ImageView userFaceImage = viewHolder.findView(R.id.iv_userface);
        // The activity's default header drawable is set first, so the row shows a placeholder
        // until the image loader fills in the avatar.
        userFaceImage.setBackgroundResource(activity.headerDrawableId);

        // 设置选中状态
        if (viewHolder.getPosition() == activity.checkPosition) {
            viewHolder.getItemView().setSelected(true);
        } else {
            viewHolder.getItemView().setSelected(false);
        }

        // 设置用户头像
        userFaceImage = viewHolder.findView(R.id.iv_userface);
        // item.icon is filled into the uploadFileUrl format string to build the image address.
        String url = String.format(ApiUrls.uploadFileUrl, item.icon);
        ImageLoader.getInstance().displayImage(url, userFaceImage);

        TextView unreadNumView = viewHolder.findView(R.id.tv_unread_num);
        // A count of zero or less clears and hides the badge. INVISIBLE keeps its space, so rows
        // with and without a badge have the same layout.
        if (item.hasNewMsg <= 0) {
            unreadNumView.setText("");
            unreadNumView.setVisibility(View.INVISIBLE);
        } else {
            unreadNumView.setText(String.valueOf(item.hasNewMsg));
            unreadNumView.setVisibility(View.VISIBLE);
        }

        View jutuanFlag = viewHolder.findView(R.id.tv_join);
        // Only isComfirm == 1 shows the tv_join view. Any other value sets it GONE, so it also
        // takes up no space.
        if (item.isComfirm != 1) {
            jutuanFlag.setVisibility(View.GONE);
        } else {
            jutuanFlag.setVisibility(View.VISIBLE);
        }

    }

}
