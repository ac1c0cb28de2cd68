/*
 * Runs PersonInfoActivity's edits and result toasts on the handler's thread, chosen by message
 * what. Values 1, 3, 4 and 5 call the nickname, area, QQ and WeChat edit methods, and 6 and 7 show
 * the success and failure toasts. Any other value, including 2, does nothing.
 */
package com.galrania.zhongxin.mine;

import android.os.Handler;
import android.os.Message;

import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;

class PersonInfoHandler extends Handler {
	final PersonInfoActivity activity;

	PersonInfoHandler(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.modifyNickname();
				break;

			case 3:
				activity.modifyArea();
				break;
			case 4:
				activity.modifyQq();
				break;
			case 5:
				activity.modifyWechat();
				break;
			case 6:// 成功
				ToastUtil.showToast(activity.context, R.string.update_information_successful);
				break;
			case 7:// 失败
				ToastUtil.showToast(activity.context, R.string.update_information_fail);
				break;
		}
	}
}
