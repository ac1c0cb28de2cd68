/*
 * Handles the server reply to a follow-merchant request made from MerchantDetailActivity. An OK
 * reply is cast to AttentionAndCollectDTO, the id of its first record becomes the merchant's
 * attentionid, and the follow button is redrawn. Any other status goes through onFailure, and
 * onFinished dismisses the loading dialog whatever the outcome.
 */
package com.galrania.zhongxin;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.dto.AttentionAndCollectDTO;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class AttentionCallback extends JsonResponseHandler {
    
    final MerchantDetailActivity activity;
    
    AttentionCallback(MerchantDetailActivity activity, Class<? extends AppType> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // 关注商家记录失败
        ToastUtil.showToast(
                activity.context,
                R.string.attention_merchant_fail);
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(MerchantDetailActivity.TAG, appType.toString());
        
        // 关注商家成功后,返回数据是一个数组
        if (appType.isScOk()) {
            AttentionAndCollectDTO attnCltData = (AttentionAndCollectDTO) appType;
            // An empty list still counts as success: the success toast shows, but attentionid and
            // the button keep their previous values.
            if (!attnCltData.object.isEmpty()) {
                activity.merchant.attentionid = attnCltData.object.get(0).id;
                activity.updateAttentionButton(activity.merchant.attentionid);
            }
            // 关注商家记录成功
            ToastUtil.showToast(
                    activity.context,
                    R.string.attention_merchant_success);
        } else {
            // Reusing onFailure gives a non-OK reply the same fail toast as a failure reported by
            // the framework.
            onFailure();
        }
    }
    
    @Override
    public void onFinished(boolean success) {
        CustomProgressDialog.dismiss(activity.loadingDialog);
    }
}
