/*
 * Runnable posted by QqShareHandler that calls the SDK's shareToQQ with the handler's activity,
 * the prepared bundle and its shared listener.
 */
package com.galrania.zhongxin.share;

import android.os.Bundle;

class QqShareTask implements Runnable {
	final QqShareHandler shareHandler;
	private final Bundle bundle;

	QqShareTask(QqShareHandler handler, Bundle bundle) {
		shareHandler = handler;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		shareHandler.tencent.shareToQQ(shareHandler.activity, bundle, shareHandler.uiListener);
	}
}
