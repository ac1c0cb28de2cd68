/*
 * Handles the result of the join request sent by JutuanDetailActivity.submitJoin. On an OK result
 * the detail screen is finished and JutuanMineActivity is opened with check_type 1. Otherwise the
 * server's message, or a retry toast on failure, is shown. onFinished dismisses the activity's
 * progress dialog, and the no-network case only shows a toast.
 */
package com.galrania.zhongxin.zhongxun;

import android.content.Context;
import android.content.Intent;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.zhongxun.jutuan.JutuanMineActivity;

class JutuanJoinCallback extends JsonResponseHandler {
    final JutuanDetailActivity activity;

    JutuanJoinCallback(JutuanDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.info(JutuanDetailActivity.TAG, "onSuccess" + result.toString());
        if (result.isScOk()) {
            // Finishes the top activity, then starts JutuanMineActivity from the detail activity's
            // context.
            ActivityStack.getInstance().finishTopActivity();
            Intent intent = new Intent(activity.context, JutuanMineActivity.class);
            // check_type 1 is passed as is to JutuanMineActivity.
            intent.putExtra("check_type", 1);
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(activity.context, result.message);
        }
    }

    /**
     * 当执行完成整个流程后<br>
     * {@inheritDoc}
     * */
    @Override
    public void onFinished(boolean httpOk) {
        // Relies on submitJoin having set loadingDialog before the request was posted.
        if (activity.loadingDialog.isShowing()) {
            CustomProgressDialog.dismiss(activity.loadingDialog);
        }
    }

	/**
	 * 无网络可访问的情况<br>
	 * {@inheritDoc}
	 */
    @Override
    public boolean handleNoNetwork(Context context) {
        ToastUtil.showToast(context, R.string.net_disenable);
        return true;
    }

}
