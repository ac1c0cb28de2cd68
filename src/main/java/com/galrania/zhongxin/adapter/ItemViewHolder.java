/*
 * Holder for a plain list row that also remembers the row's position. The row view comes from a
 * layout resource or from a View subclass built by reflection. On reuse, the holder is read from
 * convertView's tag and only its position is updated.
 */
package com.galrania.zhongxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ItemViewHolder extends ViewHolder {
    
    private int position;
    
    private ItemViewHolder(Context context, ViewGroup parent, int layoutRes, int position) {
        super(context, parent, layoutRes);
        this.position = position;
    }
    
    private ItemViewHolder(Context context, ViewGroup parent, View itemView, int position) {
        super(context, parent, itemView);
        this.position = position;
    }
    
    public static ItemViewHolder obtain(Context context, View convertView, 
            ViewGroup parent, int layoutRes, int position) {
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder(context, parent, layoutRes, position);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
            // One holder serves many positions over its life, so the position is rewritten on
            // every reuse.
            itemViewHolder.position = position;
        }
        return itemViewHolder;
    }
    
    public static ItemViewHolder obtain(Context context, View convertView, 
            ViewGroup parent,  Class<? extends View> viewClass, int position) {
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            try {
                // The View class must have a public constructor that takes a Context. Any failure
                // prints the stack trace and falls back to an empty FrameLayout, so the row still
                // renders.
                View view = viewClass.getConstructor(Context.class).newInstance(context);
                itemViewHolder = new ItemViewHolder(context, parent, view, position);
            } catch (Exception e) {
                e.printStackTrace();
                itemViewHolder = new ItemViewHolder(context, parent, new FrameLayout(context), position);
            }
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
            itemViewHolder.position = position;
        }
        return itemViewHolder;
    }
    
    public int getPosition() {
        return position;
    }
}
