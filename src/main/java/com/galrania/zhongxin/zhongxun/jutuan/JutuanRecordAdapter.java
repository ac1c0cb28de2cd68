/*
 * Binds join records into an expandable list with two visual styles. Group 0 is drawn in red as
 * the ongoing group and shows whether the user is leader or member. Every other group is drawn in
 * gray as history and shows a clear-history control wired to the supplied click listener. Each
 * child row gets a two-digit index, its group's colours and a message icon that reflects the
 * new-message flag. The base class receives the group and child layouts, and this class fills in
 * the views it is handed.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseExpandableAdapter;
import com.galrania.zhongxin.adapter.ExpandableViewHolder;
import com.galrania.zhongxin.entities.JutuanRecordEntity;

import java.util.List;

public class JutuanRecordAdapter extends BaseExpandableAdapter<JutuanRecordEntity> {

    /**
     * This listener is attached only to the clear-history view of groups other than 0.
     */
    private View.OnClickListener clickListener;
    /**
     * Chooses between the i_am_tuanzhang and i_am_tuanyou labels in group 0. The constructor
     * always overwrites this default.
     */
    private boolean isLeader = true;
    /**
     * Stored once from the context so that each bind can resolve colours and drawables.
     */
    private Resources resources;

    public JutuanRecordAdapter(Context context, ExpandableListView listView,
            List<List<JutuanRecordEntity>> groups, boolean isLeader, View.OnClickListener clickListener) {
        super(context, listView, groups, R.layout.ex_lv_group_item_mine, R.layout.ex_lv_group_item_mine_child);
        this.clickListener = clickListener;
        this.isLeader = isLeader;
        this.resources = context.getResources();
    }

    @Override
    public void bindChildView(ExpandableViewHolder holder, JutuanRecordEntity entity, int groupPosition,
            int childPosition) {
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        TextView timeView = (TextView) holder.findView(R.id.tv_datetime);
        TextView contentView = (TextView) holder.findView(R.id.tv_content);
        TextView indexView = (TextView) holder.findView(R.id.tv_index);

        View indexContainer = holder.findView(R.id.ll_container_left);
        View centerContainer = holder.findView(R.id.ll_container);

        ImageView arrowImageView = (ImageView) holder.findView(R.id.iv_arrow);
        ImageView messageImageView = (ImageView) holder.findView(R.id.iv_message);

        int mainColor;
        int bgColor;
        Drawable arrowImg;
        Drawable messageImg;

        // Only group 0 gets the red palette, and every later group index gets gray, so the rows
        // have exactly two styles however many groups exist.
        if (groupPosition == 0) {
            mainColor = resources.getColor(R.color.red_0);
            bgColor = resources.getColor(R.color.red_4);
            arrowImg = resources.getDrawable(R.drawable.ic_arrow_24_red0_right);
            // Any non-zero isnewmessage counts as a new message, not only 1.
            messageImg = entity.isnewmessage != 0 ? resources
                    .getDrawable(R.drawable.ic_message_ongoing_active) : resources
                    .getDrawable(R.drawable.ic_message_ongoing_idle);
        } else {
            mainColor = resources.getColor(R.color.gray_3);
            bgColor = resources.getColor(R.color.gray_0);
            arrowImg = resources.getDrawable(R.drawable.ic_arrow_24_gray_right);
            messageImg = entity.isnewmessage != 0 ? resources
                    .getDrawable(R.drawable.ic_message_history_active) : resources
                    .getDrawable(R.drawable.ic_message_history_idle);
        }

        // Numbers children from 1 within each group and pads them to two digits. Child 0 shows
        // "01", child 8 shows "09", and child 99 shows "100", because the pad sets only a minimum
        // width.
        indexView.setText(String.format("%02d", childPosition + 1));
        indexView.setTextColor(mainColor);
        indexView.setBackgroundColor(bgColor);
        centerContainer.setBackgroundColor(bgColor);
        indexContainer.setBackgroundColor(mainColor);
        arrowImageView.setImageDrawable(arrowImg);
        messageImageView.setImageDrawable(messageImg);

        titleView.setText(entity.title);
        timeView.setText(entity.starttime);
        contentView.setText(entity.polycontent);
    }

    @Override
    public void bindGroupView(ExpandableViewHolder holder, boolean isExpand, int groupPosition) {
        TextView titleView = (TextView) holder.findView(R.id.tv_group_title);
        TextView actionView = (TextView) holder.findView(R.id.tv_indicator);
        TextView identityView = (TextView) holder.findView(R.id.tv_identity);
        TextView clearView = (TextView) holder.findView(R.id.tv_clear_history);
        // Each branch sets visibility, listener, colours and text, so a view bound earlier for the
        // other group keeps none of its old state.
        if (groupPosition == 0) {
            clearView.setVisibility(View.GONE);
            // Clearing the listener stops the hidden clear-history view from still responding to
            // clicks.
            clearView.setOnClickListener(null);
            titleView.setTextColor(resources.getColor(R.color.red_0));
            actionView.setTextColor(resources.getColor(R.color.red_0));
            identityView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.mine_jutuan_status_ing);
            if (isLeader) {
                identityView.setText(R.string.i_am_tuanzhang);
            } else {
                identityView.setText(R.string.i_am_tuanyou);
            }
            // An expanded group reads "pack up" with a down arrow, and a collapsed group reads
            // "expand" with an up arrow. The history branch below does the same in gray.
            if (isExpand) {
                actionView.setText(R.string.pack_up);
                actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_soild_20_red_down, 0);
            } else {
                actionView.setText(R.string.expand);
                actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_soild_20_red_up, 0);
            }
        } else {
            clearView.setVisibility(View.VISIBLE);
            clearView.setOnClickListener(clickListener);
            titleView.setTextColor(resources.getColor(R.color.gray));
            actionView.setTextColor(resources.getColor(R.color.gray));
            // INVISIBLE, unlike GONE, keeps the identity view's space in the layout.
            identityView.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.mine_jutuan_status_history);
            if (isExpand) {
                actionView.setText(R.string.pack_up);
                actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_soild_20_gray_down, 0);
            } else {
                actionView.setText(R.string.expand);
                actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_soild_20_gray_up, 0);
            }
        }
    }

    @Override
    protected boolean isGroupLoadMoreEnabled(int groupPosition) {
        return true;
    }
}
