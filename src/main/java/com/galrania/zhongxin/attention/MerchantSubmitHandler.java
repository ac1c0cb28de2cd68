/*
 * Handles the reply to following the checked merchants for AddMerchantActivity, in the same way as
 * CategorySubmitHandler. On an ok status it shows a toast, sets RESULT_OK and closes the top
 * activity; otherwise it shows the failure toast.
 */
package com.galrania.zhongxin.attention;

import android.app.Activity;
import android.content.Context;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class MerchantSubmitHandler extends JsonResponseHandler {

    final AddMerchantActivity activity;

    MerchantSubmitHandler(AddMerchantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // A failure keeps the screen open with the checks in place, so the user can submit again.
        ToastUtil.showToast(activity.context, R.string.add_merchant_fail);
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.info(AddMerchantActivity.TAG, result.toString());
        // Only an ok status shows success, sets RESULT_OK and closes the screen; other
        // statuses leave it open with the failure toast.
        if (result.isScOk()) {
            ToastUtil.showToast(activity.context,
                            R.string.add_merchant_success);
            activity.setResult(Activity.RESULT_OK);
            ActivityStack.getInstance().finishTopActivity();
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        super.onFinished(isSuccess);
        // Dismisses the dialog shown by submitMerchants, whichever way the request ended.
        CustomProgressDialog.dismiss(activity.progressDialog);
    }

    @Override
    public boolean handleNoNetwork(Context context) {
        // A missing network gets its own toast rather than the add-merchant failure toast.
        ToastUtil.showToast(context, R.string.net_disenable);
        return true;
    }
}
