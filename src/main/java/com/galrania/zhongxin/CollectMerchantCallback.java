/*
 * Handles the server reply to a collect-merchant request made from MerchantDetailActivity. On an
 * ok status it stores the id of the first returned record as the merchant's collectionid,
 * refreshes the collect button and shows a success toast. Any other status falls through to the
 * failure toast. onFinished dismisses the activity's loading dialog whether or not the request
 * succeeded.
 */
package com.galrania.zhongxin;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.dto.AttentionAndCollectDTO;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class CollectMerchantCallback extends JsonResponseHandler {
	final MerchantDetailActivity activity;

	CollectMerchantCallback(MerchantDetailActivity ac, Class<? extends AppType> objectType) {
		super(objectType);
		this.activity = ac;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(activity.context, R.string.collect_merchant_fail);
	}

	@Override
	public void onSuccess2(AppType data) {
		LogUtil.info(MerchantDetailActivity.TAG, data.toString());
		if (data.isScOk()) {
			AttentionAndCollectDTO result = (AttentionAndCollectDTO) data;
			if (!result.object.isEmpty()) {
				int newId = activity.merchant.collectionid = result.object.get(0).id;
				activity.updateCollectButton(newId);
			}
			ToastUtil.showToast(activity.context, R.string.collect_mercahnt_success);
		} else {
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean requestSuccess) {
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}
}
