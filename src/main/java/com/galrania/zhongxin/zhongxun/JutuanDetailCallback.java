/*
 * Receives the group-buy detail response for JutuanDetailActivity. On a transport failure or a
 * non-OK result it switches the activity's loading view to the failed status 1; otherwise it hides
 * the loading view and shows the parsed entity.
 */
package com.galrania.zhongxin.zhongxun;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.zhongxin.dto.JutuanDetailDTO;

class JutuanDetailCallback extends JsonResponseHandler {

	final JutuanDetailActivity activity;
	/**
	 * @param activity
	 * @param targetClass
	 */
	JutuanDetailCallback(JutuanDetailActivity activity, Class targetClass) {
		super(targetClass);
		this.activity = activity;
	}

	/**
	 * 当前端访问失败<br>
	 * {@inheritDoc}
	 */
	@Override
	public void onFailure() {
		activity.statusLayout.setStatus(1);
	}

	/**
	 * 当网络连接正常，并且服务器响应返回<br>
	 * {@inheritDoc}
	 */
	@Override
	public void onSuccess2(AppType result) {
		JutuanDetailDTO response = (JutuanDetailDTO) result;
		// A non-OK status goes to onFailure, so the retry view appears.
		if (result.isScOk()) {
			activity.statusLayout.hideView(true);

			activity.showJutuan(response.object);
			// Stored after showJutuan so that the contacts button can read qq, vechat and phone.
			activity.jutuan = response.object;
		} else {
			onFailure();
		}
	}

}
