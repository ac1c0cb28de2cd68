/*
 * Processes the reply to a version check started by MainActivity. A non-OK status counts as
 * failure, and an object that is null or the text "null" means the app is already current. Any
 * other object is taken as the download URL. That URL is offered either as a notification that
 * opens UpdataDialog or as a confirm dialog whose confirm starts the download. showToast decides
 * whether the failure, up-to-date and no-network outcomes are shown, and updateRequested is
 * cleared when the request finishes or when there is no network.
 */
package com.galrania.zhongxin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

class CheckUpdateCallback extends JsonResponseHandler {
    
    final MainActivity activity;
    
    /**
     * When false, the check is silent: the failure toast, the up-to-date dialog and the no-network
     * toast are all suppressed, so only a found update is shown.
     */
    private final boolean showToast;
    /**
     * Chooses a system notification instead of an in-app dialog when an update is found.
     */
    private final boolean useNotification;
    
    CheckUpdateCallback(MainActivity activity, boolean showToast, boolean useNotification) {
        this.activity = activity;
        this.showToast = showToast;
        this.useNotification = useNotification;
    }

    @Override
    public void onFailure() {
        if (showToast) {
            ToastUtil.showToast(
                    activity.context,
                    R.string.personal_get_remote_version_info_failure);
        }
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(activity.tag, appType.toString());
        
        // 失败
        if (!appType.isScOk()) {
            onFailure();
            return;
        }
        
        // 没有新版本
        if ("null".equals(appType.object) || appType.object == null) {
            if (showToast) {
                // 已是最新版本
                ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(activity.context);
                dialogBuilder.setMessage(activity.resources.getString(R.string.personal_newest_version))
                .singleButton()
                .show();
            }
            return;
        }
        
        // 有新版本
        String downUrl = appType.object;
        if (useNotification) {
            // 通过通知提示
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(activity, UpdataDialog.class);
            // The download URL travels to UpdataDialog under the "down_apk_url" extra key.
            intent.putExtra("down_apk_url", downUrl);
            // Request code 0 and notification id 0 are fixed, so a later update notice replaces
            // the earlier one, and FLAG_UPDATE_CURRENT gives its intent the new download URL.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(activity)
            .setSmallIcon(R.drawable.ic_logo)
            .setTicker(activity.getString(R.string.personal_has_newest_version))
            .setContentTitle(activity.getString(R.string.personal_has_newest_version))
            .setContentIntent(pendingIntent)
            .getNotification();
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
        } else {
            // 通过对话框提示
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(activity.context);
            dialogBuilder.setMessage(activity.resources.getString(R.string.personal_has_newest_version))
            .setCallback(new UpdateConfirmListener(this, downUrl))
            .show();
        }
    }
    
    @Override
    public void onFinished(boolean success) {
        // Resets the in-progress flag on MainActivity, whether the check succeeded or failed.
        activity.updateRequested = false;
    }
    
    @Override
    public boolean handleNoNetwork(Context context) {
        // The no-network path resets the same flag that onFinished does. Its toast follows
        // showToast, just as onFailure's does.
        activity.updateRequested = false;

        if (showToast) {
            ToastUtil.showToast(activity.context, R.string.net_disenable);
        }
        return true;
    }

}
