/*
 * Handles the reply to submitting categories to follow. On success it shows a toast, sets
 * RESULT_OK and closes the top activity; any other outcome shows the failure toast and leaves the
 * screen open, with the checks in place, for another try.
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

class CategorySubmitHandler extends JsonResponseHandler {

    final AddCategoryActivity activity;

    CategorySubmitHandler(AddCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity.context, R.string.add_category_fail);
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.info(AddCategoryActivity.TAG, result.toString());
        if (result.isScOk()) {
            ToastUtil.showToast(activity.context,
                            R.string.add_category_success);
            // Set before finishing so the caller sees it.
            activity.setResult(Activity.RESULT_OK);
            ActivityStack.getInstance().finishTopActivity();
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        // Dismisses the progress dialog that submitCategories showed, whichever way the request
        // ended.
        super.onFinished(isSuccess);
        CustomProgressDialog.dismiss(activity.progressDialog);
    }

    @Override
    public boolean handleNoNetwork(Context context) {
        ToastUtil.showToast(context, R.string.net_disenable);
        return true;
    }
}
