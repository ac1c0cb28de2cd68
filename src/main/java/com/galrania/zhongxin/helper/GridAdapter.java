/*
 * Adapter that fills each grid cell's TextView with the label that the owning GridPopupWindow
 * returns for that item.
 */
package com.galrania.zhongxin.helper;

import android.content.Context;
import android.widget.TextView;

import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;

import java.util.List;

/**
 * GridView 的适配器
 */
class GridAdapter extends BaseListAdapter
{

	final GridPopupWindow popup;

	GridAdapter(GridPopupWindow popup, Context context, List items, int layoutId)
	{
		super(context, items, layoutId);
		this.popup = popup;
	}

	@Override
	public void bindView(ItemViewHolder vh, Object data)
	{
		// The cast needs getItemView to return a TextView; any other view type throws
		// ClassCastException.
		TextView tv = (TextView) vh.getItemView();
		tv.setText(popup.getLabel(data));
	}
}
