/*
 * Writes the collection count from the server reply into MineFragment's collect row; failures and
 * non-ok replies leave the row's current count unchanged.
 */
package com.galrania.zhongxin.mine;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;

class PreferenceCountCallback extends JsonResponseHandler {
	final MineFragment fragment;

	PreferenceCountCallback(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(MineFragment.TAG, res.toString());
		if (res.isScOk()) {
			fragment.collectPreference.setPreferenceCount(res.object);
		}
	}
}
