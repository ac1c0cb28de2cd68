/*
 * Runs ScrollTimerTask on one Timer for the object's whole life. scheduleTask replaces any task
 * already scheduled and starts the new one at once, repeating every periodMillis. cancelTask stops
 * it, and calling it with no task does nothing.
 */
package com.galrania.zhongxin.ui;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class ScrollTimer {
	private Timer timer;
	private TimerTask task;
	Handler handler;
	final ScrollViewContainer container;

	public ScrollTimer(ScrollViewContainer scrollViewContainer, Handler handler) {
		container = scrollViewContainer;
		this.handler = handler;
		timer = new Timer();
	}

	public void cancelTask() {
		if(task != null) {
			task.cancel();
			task = null;
		}
	}

	public void scheduleTask(long periodMillis) {
		if(task != null) {
			task.cancel();
			task = null;
		}
		task = new ScrollTimerTask(this);
		timer.schedule(task, 0L, periodMillis);
	}
}
