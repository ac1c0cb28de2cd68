/*
 * Plain holder pairing an item's data with its view, parent and selected flag.
 */
package com.galrania.zhongxin.ui;

import android.view.View;
import android.view.ViewGroup;

class ItemHolder {
	public Object data;
	public ViewGroup parent;
	public boolean selected;
	public View view;
}
