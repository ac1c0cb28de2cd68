package com.galrania.zhongxin.ui;

/**
 * ScrollAnimHandler passes 0 after reaching the bottom view and 1 after the top; ad clicks pass
 * the ad id.
 */
public interface ScrollEdgeListener {
	void onEdgeReached(int i);
}
