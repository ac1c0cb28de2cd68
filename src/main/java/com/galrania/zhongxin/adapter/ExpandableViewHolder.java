/*
 * Holder for ExpandableListView rows, each of which is either an inflated layout or a
 * LoadMoreView. An obtain call reuses the holder stored in convertView's tag when the recycled
 * view is of the needed kind, and builds a new one otherwise. The ViewHolder constructor stores
 * each new holder in its view's tag.
 */
package com.galrania.zhongxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.zhongxin.ui.LoadMoreView;

public class ExpandableViewHolder extends ViewHolder {
    
    private ExpandableViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
    }
    
    private ExpandableViewHolder(Context context, ViewGroup parent, View itemView) {
        super(context, parent, itemView);
    }

    public static ExpandableViewHolder obtain(Context context, View convertView, ViewGroup parent,
            int layoutRes, int groupPosition) {
        ExpandableViewHolder expandableViewHolder;
        if (convertView == null) {
            expandableViewHolder = new ExpandableViewHolder(context, parent, layoutRes);
        } else {
            // The recycled view's tag holds the holder that was set when the view was first built.
            expandableViewHolder = (ExpandableViewHolder) convertView.getTag();
        }
        return expandableViewHolder;
    }

    public static ExpandableViewHolder obtain(Context context, View convertView, ViewGroup parent,
            int layoutRes, int groupPosition, int childPosition, boolean needLoadMore) {
        ExpandableViewHolder expandableViewHolder;
        if (convertView == null) {
            if (needLoadMore) {
                expandableViewHolder = new ExpandableViewHolder(context, parent, new LoadMoreView(context));
            } else {
                expandableViewHolder = new ExpandableViewHolder(context, parent, layoutRes);
            }
        } else {
            // Four cases: a recycled LoadMoreView is reused only for a load-more row, and a
            // recycled layout view only for an ordinary row. A mismatch builds a fresh holder of
            // the needed kind.
            if (convertView instanceof LoadMoreView) {
                if (needLoadMore) {
                    expandableViewHolder = (ExpandableViewHolder) convertView.getTag();
                } else {
                    expandableViewHolder = new ExpandableViewHolder(context, parent, layoutRes);
                }
            } else {
                if (needLoadMore) {
                    expandableViewHolder = new ExpandableViewHolder(context, parent, new LoadMoreView(context));
                } else {
                    expandableViewHolder = (ExpandableViewHolder) convertView.getTag();
                }
            }
        }
        return expandableViewHolder;
    }
}
