/*
 * After a successful share, records it with the current city id and username through a new
 * HttpRequestManager, then shows a toast; errors and cancellations are silent.
 */
package com.galrania.zhongxin.mine;

import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.helper.ApiRequests;

class ShareAppCallback implements com.galrania.zhongxin.share.ShareCallback {
	final MineFragment fragment;

	ShareAppCallback(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		// Both the city entity and the user entity must be set here, because their fields are read
		// without null checks.
		ApiRequests.recordAppShare(new HttpRequestManager(fragment.context),
				ZhongXinApplication.getInstance().getCityEntity().cityid,
				ZhongXinApplication.getInstance().getUserEntity().username);
		ToastUtil.showToast(fragment.context, R.string.share_successful);
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onCancel() {
	}
}
