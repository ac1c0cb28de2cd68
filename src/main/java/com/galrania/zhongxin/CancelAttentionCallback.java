/*
 * Handles the server reply to an unfollow request from MerchantDetailActivity. An OK status clears
 * the merchant's attentionid and redraws the follow button, and anything else shows the fail
 * toast. onFinished dismisses the loading dialog in every case.
 */
package com.galrania.zhongxin;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class CancelAttentionCallback extends JsonResponseHandler {
    
    final MerchantDetailActivity activity;
    
    CancelAttentionCallback(MerchantDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure() {
        // 取消关注商家记录失败
        ToastUtil.showToast(
                activity.context,
                R.string.attention_cancel_merchant_fail);
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(MerchantDetailActivity.TAG, appType.toString());
        // 取消关注商家成功后,服务器不返回数据
        if (appType.isScOk()) {
            // No body comes back, so the state is cleared locally: both the attentionid field and
            // updateAttentionButton get 0.
            activity.merchant.attentionid = 0;
            activity.updateAttentionButton(0);
            // 取消关注商家记录成功
            ToastUtil.showToast(
                    activity.context,
                    R.string.attention_cancel_merchant_success);
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean success) {
        CustomProgressDialog.dismiss(activity.loadingDialog);
    }
    
}
