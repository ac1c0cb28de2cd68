/*
 * Confirm handler for the update dialog. Confirming asks the application to check and download the
 * APK at the stored URL, and dismissing does nothing.
 */
package com.galrania.zhongxin;

import com.galrania.zhongxin.listener.ResultCallback;

class UpdateConfirmListener implements ResultCallback {

    final CheckUpdateCallback owner;
    
    private final String url;
    
    UpdateConfirmListener(CheckUpdateCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        ZhongXinApplication.getInstance().checkAndDownloadApk(url);
    }

    @Override
    public void onDismiss() {

    }
}
