package com.galrania.zhongxin.share;

import android.os.Handler;
import android.os.Message;

import com.galrania.framework.util2.LogUtil;

class SmsHandler extends Handler {
	final SmsShareHandler shareHandler;

	SmsHandler(SmsShareHandler shareHandler) {
		this.shareHandler = shareHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// The first what==1 since the share reports success. Any other message, including a later
		// what==1, reports cancel.
		if (msg.what == 1 && !shareHandler.sent) {
			shareHandler.sent = true;
			if (shareHandler.callback != null) {
				shareHandler.callback.onSuccess();
				LogUtil.error("msg", "onSuccess");
			}
		} else if (shareHandler.callback != null) {
			shareHandler.callback.onCancel();
			LogUtil.error("msg", "onCancel");
		}
	}
}
