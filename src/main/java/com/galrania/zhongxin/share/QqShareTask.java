package com.galrania.zhongxin.share;

import android.os.Bundle;

/**
 * Runs on the SDK's main handler with the bundle built by shareToQq.
 */
class QqShareTask implements Runnable {
	final QqShareHandler outer;
	private final Bundle bundle;

	QqShareTask(QqShareHandler handler, Bundle bundle) {
		outer = handler;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		outer.tencent.shareToQQ(outer.activity, bundle, outer.uiListener);
	}
}
