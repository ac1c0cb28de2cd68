package com.galrania.zhongxin.share;

import android.os.Bundle;

/**
 * Runs on the SDK's main handler with the bundle built by shareToQzone.
 */
class QzoneShareTask implements Runnable {
	final QzoneShareHandler outer;
	private final Bundle bundle;

	QzoneShareTask(QzoneShareHandler handler, Bundle bundle) {
		outer = handler;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		outer.tencent.shareToQzone(outer.activity, bundle, outer.uiListener);
	}
}
