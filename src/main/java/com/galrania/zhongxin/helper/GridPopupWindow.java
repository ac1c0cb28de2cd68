/*
 * Drop-down popup that uses its GridView content as the grid and checks one cell. The constructor
 * passes checkedPosition to the base class, which calls applyArgs before initViews and bindData,
 * so the value is already stored when bindData checks the matching cell. Subclasses supply each
 * cell's label.
 */
package com.galrania.zhongxin.helper;

import android.view.View;
import android.widget.GridView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ValueCallback;

import java.util.List;

/**
 * 网格下拉弹窗
 */
public abstract class GridPopupWindow<T> extends BasePopupWindow<T>
{

	private GridView	gridView	  = null;
	private int			checkedPosition	= 0;
	ValueCallback<T>		listener;

	public abstract String getLabel(T item);
	
	/**
	 * Receives the stored checkedPosition and returns the grid index of the cell to mark checked.
	 */
	public abstract int positionOf(int value);
	
	public void setListener(ValueCallback<T> listener)
	{
		this.listener = listener;
	}
	
	public GridPopupWindow(int width, int height, List<T> items, View anchorView, int checkedPosition)
	{
		super(anchorView, width, height, true, items, checkedPosition);
	}
	

	@Override
	protected void applyArgs(Object... objects)
	{
		this.checkedPosition = (Integer) objects[0];
	}

	@Override
	public void initViews()
	{
		gridView = (GridView) this.anchorView;
		setAnimationStyle(R.style.DistrictPopupAnim);
	}

	@Override
	public void bindData()
	{
		gridView.setAdapter(new GridAdapter(this, context, items, R.layout.gridview_item_check));
		// 添加点击事件
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		// 设置单选模式
		gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		gridView.setItemChecked(positionOf(checkedPosition), true);
	}
}
