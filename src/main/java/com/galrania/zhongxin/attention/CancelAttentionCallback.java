/*
 * Handles the response to cancelling attention for one category group of IndustryDynamicsFragment.
 * On an OK status it drops that group from the fragment's categories and from the adapter's
 * groups, redraws the list and hides the title bar. Any other status goes through onFailure, which
 * shows a network-error toast. onFinished runs the base handling and then dismisses the fragment's
 * progress dialog.
 */
package com.galrania.zhongxin.attention;

import android.content.Context;
import android.view.View;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class CancelAttentionCallback extends JsonResponseHandler {

    final IndustryDynamicsFragment fragment;
    private final int groupIndex;

    CancelAttentionCallback(IndustryDynamicsFragment fragment, final int toCancelGroupIndex) {
        this.fragment = fragment;
        this.groupIndex = toCancelGroupIndex;
    }

    @Override
    public boolean handleNoNetwork(Context context) {
        ToastUtil.showToast(context, R.string.net_disenable);
        return true;
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.info(IndustryDynamicsFragment.TAG, result.toString());
        if (result.isScOk()) {

            // Both lists lose the entry at the same index, so category i still matches adapter
            // group i. That index was fixed when the callback was built.
            fragment.categories.remove(groupIndex);
            fragment.adapter.getGroups().remove(groupIndex);
            fragment.adapter.notifyDataSetChanged();
            fragment.titleLayout.setVisibility(View.GONE);
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(fragment.context, R.string.net_error);
    }

    @Override
    public void onFinished(boolean isSuccess) {
        super.onFinished(isSuccess);
        CustomProgressDialog.dismiss(fragment.progressDialog);

    }
}
