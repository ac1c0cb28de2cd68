package com.galrania.zhongxin.ui;

/**
 * position listener
 */
public interface PositionListener {
	/**
	 * On index changed.
	 *
	 * @param position the position
	 */
	void onIndexChanged(int position);
}
