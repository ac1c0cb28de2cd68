/*
 * Handles the response for one participant's general info, requested when a member is selected. On
 * success it stores the returned object as the activity's currentInfo. The header, chat panel and
 * unread logic elsewhere read that value. It then loads the avatar and reveals the chat area. Any
 * failure or non-OK status hides both the chat area and the progress indicator.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.view.View;

import com.galrania.api.ApiUrls;
import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.TuanyouGeneralInfoDTO;
import com.galrania.zhongxin.helper.ImageLoader;

class JutuanGeneralInfoCallback extends JsonResponseHandler {

	final JutuanPublishDetailActivity detailActivity;

	JutuanGeneralInfoCallback(JutuanPublishDetailActivity activity,
			Class responseClass) {
		super(responseClass);
		detailActivity = activity;
	}

	@Override
	public void onFailure() {
		// The chat panel is hidden, not left showing, so details of a previously selected member
		// are not shown against the new selection.
		detailActivity.chatContainer.setVisibility(View.INVISIBLE);
		detailActivity.waitProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(detailActivity.TAG, res.toString());
		if (res.isScOk()) {
			TuanyouGeneralInfoDTO dto = (TuanyouGeneralInfoDTO) res;
			// currentInfo is replaced before any binding, because showGeneralInfo and the avatar
			// URL both read it.
			detailActivity.currentInfo = dto.object;
			// bind other user face
			ImageLoader.getInstance().displayImage(
					String.format(ApiUrls.uploadFileUrl,
							detailActivity.currentInfo.icon),
					detailActivity.otherUserFace);
			// bind others
			detailActivity.showGeneralInfo(detailActivity.currentInfo);
			// show chat content
			detailActivity.chatContainer.setVisibility(View.VISIBLE);
			detailActivity.waitProgress.setVisibility(View.INVISIBLE);
		} else {
			// A reply that arrives but is not OK is treated the same as a network failure.
			onFailure();
		}
	}

}
