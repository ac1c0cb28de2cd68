/*
 * Forwards the SDK's cancel, complete and error events to the callback last stored by
 * QqShareHandler.share, skipping it when null, and logs each event only while the handler's debug
 * flag is set. Completion reports success whatever JSON is returned.
 */
package com.galrania.zhongxin.share;

import com.galrania.framework.util2.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUiListener implements IUiListener {
	final QqShareHandler shareHandler;

	QqUiListener(QqShareHandler handler) {
		shareHandler = handler;
	}

	@Override
	public void onCancel() {
		if (shareHandler.callback != null) {
			shareHandler.callback.onCancel();
		}
		if(shareHandler.debug){
			LogUtil.info(QqShareHandler.TAG, "onCancel");
		}
	}

	@Override
	public void onComplete(Object json) {
		if (shareHandler.callback != null) {
			shareHandler.callback.onSuccess();
		}
		if(shareHandler.debug){
			LogUtil.info(QqShareHandler.TAG, "onComplete");
		}
	}

	@Override
	public void onError(UiError error) {
		if (shareHandler.callback != null) {
			shareHandler.callback.onError(error.errorMessage);
		}
		if(shareHandler.debug){
			LogUtil.info(QqShareHandler.TAG, "onError:" + error.errorMessage);
		}
	}
}
