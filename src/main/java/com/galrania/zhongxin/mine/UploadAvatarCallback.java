/*
 * Finishes an avatar upload for PersonInfoActivity and reports through its handler, with what 7
 * for failure and 6 for success, the codes PersonInfoHandler shows toasts for. Success needs both
 * an ok status and a non-empty file name in res.object.
 */
package com.galrania.zhongxin.mine;

import android.text.TextUtils;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.ui.CustomProgressDialog;

import java.io.IOException;

/**
 * avatarBytes is the uploaded image. On success it is stored in the ImageLoader disk cache under the URL built
 * from the returned file name.
 */
class UploadAvatarCallback extends JsonResponseHandler {
	final PersonInfoActivity activity;
	private final byte[] avatarBytes;

	UploadAvatarCallback(PersonInfoActivity activity, byte[] avatarBytes) {
		this.activity = activity;
		this.avatarBytes = avatarBytes;
	}

	@Override
	public void onFailure() {
		activity.handler.sendEmptyMessage(7);
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(PersonInfoActivity.TAG, "result" + res.toString());
		if (!res.isScOk() || TextUtils.isEmpty(res.object)) {
			activity.handler.sendEmptyMessage(7);
		} else {
			// The returned file name is stored on the user entity and in UserPrefs under
			// "userface".
			ZhongXinApplication.getInstance().getUserEntity().icon = res.object;
			UserPrefs.putValue("userface", res.object);
			try {
				// A cache write error is only printed; the upload still reports success.
				ImageLoader.getInstance().save(String.format(ApiUrls.uploadFileUrl, res.object), avatarBytes);
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onFinished(boolean success) {
		super.onFinished(success);
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}

}
