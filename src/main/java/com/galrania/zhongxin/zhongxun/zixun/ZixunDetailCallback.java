/*
 * Handles the response list for ZixunDetailActivity: success hides the loading view, fills the
 * adapter and then registers the activity's event listener with ConnectionManager; failure or an
 * error status puts the status view in state 1.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.common.AppType;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.ZixunResponseDTO;

class ZixunDetailCallback extends JsonResponseHandler {
    final ZixunDetailActivity activity;

    ZixunDetailCallback(final ZixunDetailActivity activity,
                        Class<? extends AppType> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.statusView.setStatus(1);
    }

    @Override
    public void onSuccess2(AppType jsonType) {
        LogUtil.info(activity.TAG, jsonType.toString());
        if (jsonType.isScOk()) {
            activity.statusView.hideView(true);// 隐藏loading界面
            ZixunResponseDTO dto = (ZixunResponseDTO) jsonType;
            activity.merchantAdapter.setItems(dto.object);
            // Registering after setItems means incoming messages are matched against the loaded
            // list instead of an empty one.
            ConnectionManager.getInstance().addListener(activity.eventListener);
        } else {
            onFailure();
        }
    }
}
