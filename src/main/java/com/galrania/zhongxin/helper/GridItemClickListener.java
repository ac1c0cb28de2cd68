/*
 * Forwards a grid item click to the popup's listener, passing the item at the clicked position.
 */
package com.galrania.zhongxin.helper;

import android.view.View;
import android.widget.AdapterView;

/**
 * 网格条目点击事件监听器
 */
class GridItemClickListener implements AdapterView.OnItemClickListener
{

	final GridPopupWindow popup;

	GridItemClickListener(GridPopupWindow popup)
	{
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 执行回调函数
		if (popup.listener != null)
		{
			// position indexes the popup's items list, which is the same list the adapter was
			// built from in bindData.
			popup.listener.accept(popup.items.get(position));
		}
	}
}
