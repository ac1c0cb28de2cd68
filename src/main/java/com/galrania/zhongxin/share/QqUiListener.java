package com.galrania.zhongxin.share;

import com.galrania.framework.util2.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Maps SDK outcomes onto the callback from the latest share(). With no callback, only the debug
 * log runs.
 */
class QqUiListener implements IUiListener {
	final QqShareHandler outer;

	QqUiListener(QqShareHandler handler) {
		outer = handler;
	}

	@Override
	public void onCancel() {
		if (outer.callback != null) {
			outer.callback.onCancel();
		}
		if(outer.debug){
			LogUtil.info(QqShareHandler.TAG, "onCancel");
		}
	}

	@Override
	public void onComplete(Object json) {
		if (outer.callback != null) {
			outer.callback.onSuccess();
		}
		if(outer.debug){
			LogUtil.info(QqShareHandler.TAG, "onComplete");
		}
	}

	@Override
	public void onError(UiError error) {
		if (outer.callback != null) {
			outer.callback.onError(error.errorMessage);
		}
		if(outer.debug){
			LogUtil.info(QqShareHandler.TAG, "onError:" + error.errorMessage);
		}
	}
}
