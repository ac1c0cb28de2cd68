/*
 * Click handler for the update dialog's download button. It reads down_apk_url from the dialog's
 * intent, passes it to the application's checkAndDownloadApk, then finishes the activity on top of
 * ActivityStack.
 */
package com.galrania.zhongxin;

import android.view.View;

class UpdateDownloadClickListener implements View.OnClickListener {

    final UpdataDialog dialog;

    UpdateDownloadClickListener(UpdataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String downApkUrl = dialog.getIntent().getStringExtra("down_apk_url");
        ZhongXinApplication.getInstance().checkAndDownloadApk(downApkUrl);
        ActivityStack.getInstance().finishTopActivity();
    }
}
