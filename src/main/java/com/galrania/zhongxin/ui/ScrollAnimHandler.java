/*
 * On each message, moves a ScrollViewContainer's offset 6.5 px toward its target and asks for a
 * new layout. Target 0 slides up until offsetY reaches -containerHeight, then snaps to minus the
 * top view's height and makes view 1 current. Target 1 slides back to 0 and makes view 0 current.
 * On arrival targetView becomes 2 and the edge listener hears which target was reached.
 */
package com.galrania.zhongxin.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScrollAnimHandler extends Handler {
	final ScrollViewContainer container;

	ScrollAnimHandler(ScrollViewContainer scrollViewContainer, Looper looper) {
		super(looper);
		this.container = scrollViewContainer;
	}

	@Override
	public void handleMessage(Message msg) {
		if(this.container.offsetY != 0.0F) {
			if(this.container.targetView == 0) {
				this.container.offsetY -= 6.5F;
				if(this.container.offsetY <= -this.container.containerHeight) {
					this.container.offsetY = -this.container.topView.getMeasuredHeight();
					this.container.targetView = 2;
					this.container.curViewIndex = 1;
					if(this.container.viewChangeCallback != null) {
						this.container.viewChangeCallback.onEdgeReached(0);
					}
				}
			} else if(this.container.targetView == 1) {
				this.container.offsetY += 6.5F;
				if(this.container.offsetY >= 0.0F) {
					this.container.offsetY = 0.0F;
					this.container.targetView = 2;
					this.container.curViewIndex = 0;
					if(this.container.viewChangeCallback != null) {
						this.container.viewChangeCallback.onEdgeReached(1);
					}
				}
			} else {
				// Any other target, such as 2 after arrival, cancels the timer task while the
				// offset is non-zero.
				this.container.scroller.cancelTask();
			}
		}

		this.container.requestLayout();
	}
}
