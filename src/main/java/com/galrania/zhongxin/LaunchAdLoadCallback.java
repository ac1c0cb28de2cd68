/*
 * Handles the result of the launch-ad request. On an ok response that has data, it loads the first
 * ad's image into the launcher's logo view and attaches LaunchAdClickListener so a tap opens the
 * ad.
 */
package com.galrania.zhongxin;

import com.galrania.api.ApiUrls;
import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.LuncherADDTO;
import com.galrania.zhongxin.entities.LuncherADEntity;
import com.galrania.zhongxin.helper.ImageLoader;

class LaunchAdLoadCallback extends JsonResponseHandler {

    final LuncherActivity activity;

    LaunchAdLoadCallback(LuncherActivity activity,
            Class<? extends AppType> modelClass) {
        super(modelClass);
        this.activity = activity;
    }

    /**
     * A failure does nothing, so the logo view keeps whatever it showed before.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(LuncherActivity.TAG, appType.toString());
        if (appType.isScOk() && !appType.isDataNotFound()) {
            // Nothing is bound if the activity has no logo view.
            if (activity.logoImage != null) {
                LuncherADDTO appModel = (LuncherADDTO) appType;
                // Only the first ad in the returned list is used.
                LuncherADEntity luncherAD = appModel.object.get(0);
                String imageUrl = String.format(ApiUrls.uploadFileUrl, luncherAD.advertisingimage);
                ImageLoader.getInstance().displayImage(imageUrl, activity.logoImage);
                activity.logoImage.setOnClickListener(new LaunchAdClickListener(this, luncherAD));
            }
        }
    }
}
