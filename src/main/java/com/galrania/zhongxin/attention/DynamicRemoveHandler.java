/*
 * Handles the reply to deleting one dynamics entry in BusinessDynamicsFragment. On an ok status it
 * removes the entry at the position captured when the request was made and hands the shortened
 * list back to the adapter; otherwise it shows a network-error toast. The fragment's loadingDialog
 * is dismissed when the request finishes.
 */
package com.galrania.zhongxin.attention;

import android.content.Context;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

import java.util.List;

/**
 * 请求成功后从列表中移除对应位置的动态
 */
class DynamicRemoveHandler extends JsonResponseHandler {

    final BusinessDynamicsFragment host;

    /**
     * Adapter index of the entry to remove; it must still point at the same entry when the reply
     * arrives.
     */
    private final int position;

        DynamicRemoveHandler(BusinessDynamicsFragment host,
                int position) {
            super();
            this.host = host;
            this.position = position;
        }
    
        @Override
        public void onFailure() {
            ToastUtil.showToast(host.context, R.string.net_error);
        }
    
        @Override
        public void onSuccess2(AppType result) {
            LogUtil.info(BusinessDynamicsFragment.TAG, result.toString());
            if (result.isScOk()) {
                List list = host.adapter.getItems();
                // position is an int, so the raw List's remove(int) removes by index, not by
                // value.
                list.remove(position);
                // The shortened list goes back through setItems so the adapter holds the list
                // without the entry.
                host.adapter.setItems(list);
            } else {
                onFailure();
            }
        }
    
        @Override
        public void onFinished(boolean isSuccess) {
            super.onFinished(isSuccess);
            CustomProgressDialog.dismiss(host.loadingDialog);
        }
    
        @Override
        public boolean handleNoNetwork(Context context) {
            ToastUtil.showToast(context, R.string.net_disenable);
            return true;
        }

}
