/*
 * Single-method callback receiving the position the caller selected.
 */
package com.galrania.zhongxin.listener;

/**
 * 位置回调
 * 
 */
public interface PositionCallback {
	public void onPositionSelected(int position);
}
