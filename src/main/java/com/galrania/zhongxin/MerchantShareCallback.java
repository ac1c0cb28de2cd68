/*
 * Receives share results for MerchantDetailActivity. Each outcome is logged and shown to the user
 * as a toast. Only a successful share also records the share for the merchant's companyid against
 * the current user.
 */
package com.galrania.zhongxin;

import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.zhongxin.share.ShareCallback;

class MerchantShareCallback implements ShareCallback {

    final MerchantDetailActivity activity;

    MerchantShareCallback(MerchantDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        LogUtil.info(MerchantDetailActivity.TAG, "onSuccess");
        ToastUtil.showToast(activity.context, R.string.share_successful);
        // The username of the cached user entity is the value sent as the user id.
        String userid = ZhongXinApplication.getInstance().getUserEntity().username;
        ApiRequests.recordShare(activity.apiHelper, activity.merchant.companyid, userid);
    }

    @Override
    public void onError(String error) {
        LogUtil.info(MerchantDetailActivity.TAG, "onFail");
        ToastUtil.showToast(activity.context, R.string.share_fail);
    }

    @Override
    public void onCancel() {
        LogUtil.info(MerchantDetailActivity.TAG, "onCancel");
        ToastUtil.showToast(activity.context, R.string.share_cancel);
    }

}
