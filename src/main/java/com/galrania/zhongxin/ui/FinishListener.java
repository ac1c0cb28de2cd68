/*
 * Callback that CountDownTextTimer runs once its countdown has finished.
 */
package com.galrania.zhongxin.ui;

public interface FinishListener {
	void onFinished();
}
