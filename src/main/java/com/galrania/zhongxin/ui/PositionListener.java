package com.galrania.zhongxin.ui;

/**
 * position listener
 */
public interface PositionListener {
	/**
	 * On index changed.
	 *
	 * @param categoryId the id of the category tapped
	 */
	void onIndexChanged(int categoryId);
}
