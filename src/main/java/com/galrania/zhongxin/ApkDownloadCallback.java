/*
 * Takes a downloaded APK as bytes, writes it under a fixed file name in the app's temp folder and
 * passes that file's path to the installer. A failed download, or a download attempted with no
 * network, posts a failure toast through the application's handler.
 */
package com.galrania.zhongxin;

import android.content.Context;

import com.galrania.api.AppPaths;
import com.galrania.framework.http.ByteArrayResponseHandler;
import com.galrania.framework.util2.ApkInstaller;
import com.galrania.framework.util2.FileUtil;

import java.io.File;

class ApkDownloadCallback extends ByteArrayResponseHandler {

    final ZhongXinApplication application;

    ApkDownloadCallback(ZhongXinApplication application) {
        this.application = application;
    }

    @Override
    public void onFailure() {
        // The toast is not shown directly; it is posted to the application's handler and runs on
        // that handler's thread.
        application.handler.post(new DownloadFailureToast(this));
    }

    @Override
    public void onSuccess2(byte[] data) {
        // 检查文件夹是否存在，创建文件夹
        File tempDir = new File(AppPaths.tempDir);
        // The temp folder is created on first use, so the write below has a parent directory to go
        // into.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The name never changes, so each successful download overwrites the APK saved by the one
        // before.
        File apkPath = new File(tempDir, "newset_app.apk");
        // 保存文件
        FileUtil.writeBytes(apkPath, data, 0, data.length);
        // 安装APK文件
        ApkInstaller.install(apkPath.getAbsolutePath());

    }

    @Override
    public boolean handleNoNetwork(Context context) {
        // No network is handled the same way as a failed download, so the user sees the same
        // toast.
        this.onFailure();
        return true;
    }

}
