/*
 * Runs on the Timer's thread and only sends an empty message, so the work happens on the handler's
 * thread.
 */
package com.galrania.zhongxin.ui;

import android.os.Message;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
	final ScrollTimer timer;

	ScrollTimerTask(ScrollTimer timer) {
		super();
		this.timer = timer;
	}

	@Override
	public void run() {
		Message message = timer.handler.obtainMessage();
		message.sendToTarget();
	}
}
