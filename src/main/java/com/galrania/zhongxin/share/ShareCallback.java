/*
 * Outcome callback for one share: success, error with a message, or cancel.
 */
package com.galrania.zhongxin.share;

public interface ShareCallback {

public void onSuccess();
	
	public void onError(String msg);

	public void onCancel();
}
