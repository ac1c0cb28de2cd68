/*
 * Base for row holders. It binds itself to the item view through setTag, which is how the obtain
 * methods find it on recycled views. It caches child lookups by id in a SparseArray, so
 * findViewById runs once per id.
 */
package com.galrania.zhongxin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder基类
 */
public class ViewHolder {
    
    private final SparseArray<View> views = new SparseArray<View>();

    private View itemView;

    protected ViewHolder(Context context, ViewGroup parent, int layoutRes) {
        this(context, parent, LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }
    
    protected ViewHolder(Context context, ViewGroup parent, View itemView) {
        this.itemView = itemView;
        this.itemView.setTag(this);
    }
    
    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        T v = (T) views.get(id);
        // A null lookup is cached too, but because null reads as a miss, it is tried again on the
        // next call.
        if (v == null) {
            v = (T) itemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }
    
    public ViewHolder setText2(int id, String text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }
}
