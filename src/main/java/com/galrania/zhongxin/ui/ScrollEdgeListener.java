package com.galrania.zhongxin.ui;

/**
 * ScrollAnimHandler passes 0 after reaching the bottom view and 1 after the top.
 */
public interface ScrollEdgeListener {
	void onEdgeReached(int targetView);
}
