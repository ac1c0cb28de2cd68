/*
 * Forwards the SDK's cancel, complete and error events to the callback last stored by
 * QzoneShareHandler.share, skipping it when null. Unlike the QQ listener, it logs every event
 * unconditionally.
 */
package com.galrania.zhongxin.share;

import com.galrania.framework.util2.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneUiListener implements IUiListener {
	final QzoneShareHandler shareHandler;

	QzoneUiListener(QzoneShareHandler handler) {
		shareHandler = handler;
	}

	@Override
	public void onCancel() {
		if (shareHandler.callback != null) {
			shareHandler.callback.onCancel();
		}
		LogUtil.info(QzoneShareHandler.TAG, "onCancel");
	}

	@Override
	public void onComplete(Object json) {
		if (shareHandler.callback != null) {
			shareHandler.callback.onSuccess();
		}
		LogUtil.info(QzoneShareHandler.TAG, "onComplete");
	}

	@Override
	public void onError(UiError error) {
		if (shareHandler.callback != null) {
			shareHandler.callback.onError(error.errorMessage);
		}
		LogUtil.info(QzoneShareHandler.TAG, "onError:" + error.errorMessage);
	}
}
