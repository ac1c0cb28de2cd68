package com.galrania.zhongxin.helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/***
 * 下拉弹窗基类
 */
public abstract class BasePopupWindow<T> extends PopupWindow
{

	protected Context			context;	   // 应用上下文
	protected View	            anchorView;
	protected List<T>           items;

	protected abstract void applyArgs(Object... objects);

	/**
	 * 构造器
	 * 
	 * @param anchorView 弹窗的内容视图
	 * @param width      弹窗宽度
	 * @param height     弹窗高度
	 * @param outer      弹窗是否可获得焦点
	 * @param items      数据列表
	 * @param objects    传给 applyArgs 的附加参数
	 */
	public BasePopupWindow(final View anchorView, int width, int height, boolean outer, List<T> items, Object... objects)
	{
		super(anchorView, width, height, outer);
		this.anchorView = anchorView;
		this.context = anchorView.getContext();
		if (items != null) this.items = items;
		// Subclass field initializers run after this constructor returns, so they overwrite values
		// that applyArgs, initViews or bindData set on those fields.
		if (objects != null && objects.length > 0)
			applyArgs(objects);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new OutsideTouchListener(this));
		initViews();    // 初始化弹窗中的视图部件
		bindData();     // 绑定数据到弹窗中的视图
	}

	/**
	 * 初始化弹窗中的组件
	 */
	public abstract void initViews();

	/**
	 * 绑定数据到弹窗中的组件
	 */
	public abstract void bindData();

	@Override
	public void dismiss()
	{
		// Drops the view, list and context references, so all three read null after dismiss.
		anchorView = null;
		items = null;
		context = null;
		super.dismiss();
	}
}
