/*
 * Base list adapter that keeps a list of items and lets subclasses fill each row through bindView
 * on an ItemViewHolder. getView gets a holder, reusing the one on convertView when present, then
 * takes the item at the position and binds it. The methods that change items call
 * notifyDataSetChanged so the list redraws.
 */
package com.galrania.zhongxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持ViewHolder模式的基础Adapter
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    
    protected LayoutInflater inflater;
    
    protected final int layoutRes;
    
    protected final Class<? extends View> viewClass;
    
    protected List<T> items;
    
    public BaseListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.viewClass = null;
        this.items = items;
        this.layoutRes = layoutRes;
    }
    
    protected ItemViewHolder getHolder(int position, View convertView, ViewGroup parent) {
        // The view-class path needs viewClass set and layoutRes at or below zero. This constructor
        // leaves viewClass null, so the rows it produces are inflated from layoutRes.
        if (viewClass != null && layoutRes <= 0) {
            return ItemViewHolder.obtain(context, convertView, parent, viewClass, position);
        } else {
            return ItemViewHolder.obtain(context, convertView, parent, layoutRes, position);
        }
    }
    
    public List<T> getItems() {
        return items;
    }
    
    public abstract void bindView(ItemViewHolder holder, T item);
    
    public void addItem(T object) {
        if (items != null) {
            items.add(object);
        } else {
            // A fresh ArrayList is made when no list was given, so addItem also works on an
            // adapter built with null.
            items = new ArrayList<T>();
            items.add(object);
        }
        notifyDataSetChanged();
    }
    
    public void setItems(List<T> list) {
        this.items = list;
        notifyDataSetChanged();
    }
    
    public void addItems(List<T> list, int index) {
        // A null list or a negative index is ignored; an index above the current size makes addAll
        // throw.
        if (list == null || index < 0) {
            return;
        }
        if (items != null) {
            items.addAll(index, list);
        } else {
            // With no current items, the caller's list becomes the backing list itself, so later
            // adds change that list.
            items = list;
        }
        notifyDataSetChanged();
    }
    
    public void appendItems(List<T> list) {
        if (list == null) {
            return;
        }
        
        if(items == null)
        {
            // setItems already notifies, so only the other branch calls notifyDataSetChanged.
            setItems(list);
        }else
        {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = getHolder(position, convertView, parent);
        T item = getItem(position);
        bindView(holder, item);
        return holder.getItemView();
    }
}
