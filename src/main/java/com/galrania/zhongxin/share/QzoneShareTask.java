/*
 * Runnable posted by QzoneShareHandler that calls the SDK's shareToQzone with the handler's
 * activity, the prepared bundle and its shared listener.
 */
package com.galrania.zhongxin.share;

import android.os.Bundle;

class QzoneShareTask implements Runnable {
	final QzoneShareHandler shareHandler;
	private final Bundle bundle;

	QzoneShareTask(QzoneShareHandler handler, Bundle bundle) {
		shareHandler = handler;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		shareHandler.tencent.shareToQzone(shareHandler.activity, bundle, shareHandler.uiListener);
	}
}
