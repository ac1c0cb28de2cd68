/*
 * A Handler owned by the application that reacts to session messages by what. Code 101 shows an
 * illegal-request toast, clears the stored user, dismisses any open confirm dialog and finishes
 * every activity. Code 102 shows a confirm dialog on the top activity that cannot be cancelled,
 * and its confirm goes to SessionTimeoutCallback. Other codes only go through the normal dispatch.
 */
package com.galrania.zhongxin;

import android.os.Handler;
import android.os.Message;

import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

class SessionHandler extends Handler {

    final ZhongXinApplication application;

    SessionHandler(ZhongXinApplication application) {
        this.application = application;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // 非法请求
            case 101:
                ToastUtil.showToast(ZhongXinApplication.instance, R.string.app_request_illegal);
                // 退出登录
                application.setUserEntity(null);
                ConfirmDialogBuilder.dismissShowing();
                ActivityStack.getInstance().finishAll();
                break;
            // 登录超时
            case 102:
                // The dialog is built on the top activity of ActivityStack, not on the
                // application.
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(ActivityStack.getInstance().getTopActivity());
                builder.create().setCancelable(false).setMessage(application.getResources().getString(R.string.token_timeout)).setCallback(new SessionTimeoutCallback(this)).show();
                break;
            default:
                break;
        }
        // super is called after the switch, so posted callbacks and handleMessage still run for
        // every message, including 101 and 102.
        super.dispatchMessage(msg);
    }

}
