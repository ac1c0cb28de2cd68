/*
 * Binds Zixun chat rows. Each row layout holds a left bubble and a right bubble. A message with
 * isreply 0 uses the right one and any other value uses the left one. The chosen side's name,
 * time, content and send-state views are then filled from the message.
 */
package com.galrania.zhongxin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

import java.util.List;

class ZixunMessageAdapter extends BaseListAdapter<ZixunMessageEntity> {

    final ChatActivity activity;

    public ZixunMessageAdapter(ChatActivity activity, Context context, List<ZixunMessageEntity> items, int layoutId) {
        super(context, items, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder viewHolder, ZixunMessageEntity item) {
        TextView userNameText = null;
        TextView timeText = null;
        TextView contentText = null;
        TextView stateText = null;

        //判断左右
        if (item.isreply == 0) {
            // Both containers are set on every bind because row views are reused.
            viewHolder.findView(R.id.rl_left).setVisibility(View.GONE);
            viewHolder.findView(R.id.rl_right).setVisibility(View.VISIBLE);
            userNameText = viewHolder.findView(R.id.tv_name_right);
            timeText = viewHolder.findView(R.id.tv_datetime_right);
            contentText = viewHolder.findView(R.id.tv_content_right);
            stateText = viewHolder.findView(R.id.tv_state_right);
        } else {
            viewHolder.findView(R.id.rl_right).setVisibility(View.GONE);
            viewHolder.findView(R.id.rl_left).setVisibility(View.VISIBLE);
            userNameText = viewHolder.findView(R.id.tv_name_left);
            timeText = viewHolder.findView(R.id.tv_datetime_left);
            contentText = viewHolder.findView(R.id.tv_content_left);
            stateText = viewHolder.findView(R.id.tv_state_left);
        }

        // 2: 发送失败, 1: 发送中
        if (item.getStatus() == 2) {
            stateText.setText(R.string.send_fail);
            stateText.setTextColor(activity.resources.getColor(R.color.red_0));
        } else if (item.getStatus() == 1) {
            stateText.setText(R.string.sending);
            stateText.setTextColor(activity.resources.getColor(R.color.blue_2));
        } else {
            stateText.setText("");
        }

        // Zixun entities use name and feedbackscontent, where Jutuan entities use nichen and
        // dialoguecontent.
        userNameText.setText(item.name);
        timeText.setText(item.operatetime);
        contentText.setText(item.feedbackscontent);
    }

}
