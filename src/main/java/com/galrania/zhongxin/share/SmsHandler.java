package com.galrania.zhongxin.share;

import android.os.Handler;
import android.os.Message;

import com.galrania.framework.util2.LogUtil;

class SmsHandler extends Handler {
	final SmsShareHandler outer;

	SmsHandler(SmsShareHandler shareHandler) {
		outer = shareHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// The first what==1 since the share reports success. Any other message, including a later
		// what==1, reports cancel.
		if (msg.what == 1 && !outer.sent) {
			outer.sent = true;
			if (outer.callback != null) {
				outer.callback.onSuccess();
				LogUtil.error("msg", "onSuccess");
			}
		} else if (outer.callback != null) {
			outer.callback.onCancel();
			LogUtil.error("msg", "onCancel");
		}
	}
}
