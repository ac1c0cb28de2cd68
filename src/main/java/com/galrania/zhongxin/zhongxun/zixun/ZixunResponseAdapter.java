/*
 * Binds one merchant response row in ZixunDetailActivity. The contact, chat and logo areas each
 * carry the row position as tag and send clicks to the activity. The row then shows the logo, last
 * sender and time, the offered price, the last reply and an unread badge, all from the entity.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.ZixunResponseEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.List;

class ZixunResponseAdapter extends BaseListAdapter<ZixunResponseEntity> {
    final ZixunDetailActivity activity;

    ZixunResponseAdapter(final ZixunDetailActivity activity, Context context,
                         List<ZixunResponseEntity> items, int resId) {
        super(context, items, resId);
        this.activity = activity;
    }

    @Override
    public void bindView(ItemViewHolder holder, ZixunResponseEntity entity) {
        // 联系商户
        View view = holder.findView(R.id.ll_contact);
        // The position tag lets the activity's single onClick find the tapped row's entity; it is
        // set on every bind because views are recycled.
        view.setTag(holder.getPosition());
        view.setOnClickListener(activity);
        // 聊天
        view = holder.findView(R.id.ll_chat);
        view.setTag(holder.getPosition());
        view.setOnClickListener(activity);
        // -------- merchant
        ImageView merchantView = (ImageView) holder.findView(R.id.iv_merchant_face);
        // entity.logo is inserted into ApiUrls.uploadFileUrl with String.format to build the image
        // address.
        ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, entity.logo), merchantView);
        // -------- 单击事件
        view = holder.findView(R.id.fl_logo);
        view.setTag(holder.getPosition());
        view.setOnClickListener(activity);
        // --------- name
        holder.setText2(R.id.tv_name, entity.lastname);
        // --------- datetime
        holder.setText2(R.id.tv_datetime, entity.lasttime);
        view = holder.findView(R.id.ll_top);
        // ------------offer
        if (entity.replyprice != -1) {
            holder.setText2(R.id.tv_offer, activity.resources.getString(R.string.offer_price, entity.replyprice));
        } else {
            holder.setText2(R.id.tv_offer, activity.resources.getString(R.string.none_now));
        }

        // ----------------reply
        if (!TextUtils.isEmpty(entity.lastcontent) && !"null".equals(entity.lastcontent)) {
            view.setVisibility(View.VISIBLE);
            holder.setText2(R.id.tv_message, entity.lastcontent);
        } else {
            view.setVisibility(View.GONE);
            holder.setText2(R.id.tv_message, activity.resources.getString(R.string.now_none_reply));
        }

        TextView countView = (TextView) holder.findView(R.id.tv_unread_num);
        // Zero or negative counts hide the badge as INVISIBLE, so it keeps its space.
        if (entity.unreadnum <= 0) {
            countView.setText("");
            countView.setVisibility(View.INVISIBLE);
        } else {
            // %02d pads to two digits: 5 shows "05", while 123 shows "123".
            countView.setText(String.format("%02d", entity.unreadnum));
            countView.setVisibility(View.VISIBLE);
        }
    }

}
