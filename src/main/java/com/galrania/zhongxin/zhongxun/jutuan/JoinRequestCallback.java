/*
 * Handles the reply to a join or decline choice; the join flag is fixed when the callback is
 * built. On an OK reply it records status 1 for join or 0 for decline, and shows the confirm
 * button disabled as "joined". A decline also closes the top activity. A transport failure shows a
 * retry-later toast, and a non-OK reply changes nothing.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.view.View;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class JoinRequestCallback extends JsonResponseHandler {

    final JutuanJoinDetailActivity activity;
    private final boolean join;

    JoinRequestCallback(JutuanJoinDetailActivity activity, boolean join) {
        this.activity = activity;
        this.join = join;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity.context, R.string.fail_later_retry);
    }

    @Override
    public void onSuccess2(AppType response) {
        LogUtil.info(activity.TAG, response.toString());
        if (response.isScOk()) {
            activity.joinDetail.status = join ? 1 : 0;
            activity.confirmButton.setText(R.string.jutuan_joined);
            activity.confirmButton.setVisibility(View.VISIBLE);
            activity.confirmButton.setEnabled(false);
            activity.cancelButton.setVisibility(View.GONE);
            if (!join) {
                ActivityStack.getInstance().finishTopActivity();
            }
        }
    }

    @Override
    public void onFinished(boolean success) {
        CustomProgressDialog.dismiss(activity.loadingDialog);
    }

}
