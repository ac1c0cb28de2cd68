package com.galrania.zhongxin.attention;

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

    MerchantSubmitHandler(AddMerchantActivity addmerchantactivity) {
        super();
        activity = addmerchantactivity;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity.context, R.string.add_merchant_fail);
    }

    @Override
    public void onSuccess2(AppType apptype) {
        LogUtil.info(AddMerchantActivity.TAG, apptype.toString());
        // Only an ok status shows success, sets RESULT_OK (-1) and closes the screen; other
        // statuses leave it open with the failure toast.
        if (apptype.isScOk()) {
            ToastUtil.showToast(activity.context,
                            R.string.add_merchant_success);
            activity.setResult(-1);
            ActivityStack.getInstance().finishTopActivity();
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean flag) {
        // The dialog closes after any outcome.
        super.onFinished(flag);
        CustomProgressDialog.dismiss(activity.progressDialog);
    }

    @Override
    public boolean handleNoNetwork(Context context) {
        ToastUtil.showToast(context, R.string.net_disenable);
        return true;
    }
}
