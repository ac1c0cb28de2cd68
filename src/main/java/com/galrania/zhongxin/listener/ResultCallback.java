/*
 * Callback pair reporting a confirmation or a dismissal to the implementer.
 */
package com.galrania.zhongxin.listener;

public interface ResultCallback {
	
	public void onConfirm();
	
	public void onDismiss();
}
