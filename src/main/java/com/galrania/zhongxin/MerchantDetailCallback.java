/*
 * Fills MerchantDetailActivity's views from the merchant-detail response. On any ok status,
 * onSuccess2 hides the status view and shows the title bar's right button. When the data is not
 * flagged as not found, it then stores the merchant on the activity and binds images, texts,
 * counters, rating and the collect and attention buttons from it. A non-ok status is routed to
 * onFailure, which passes status 1 to the status view.
 */
package com.galrania.zhongxin;

import android.text.TextUtils;

import com.galrania.api.ApiUrls;
import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.MerchantDetailDTO;
import com.galrania.zhongxin.helper.ImageLoader;

class MerchantDetailCallback extends JsonResponseHandler {
	final MerchantDetailActivity activity;

	MerchantDetailCallback(MerchantDetailActivity ac, Class<? extends AppType> objectType) {
		super(objectType);
		this.activity = ac;
	}

	@Override
	public void onFailure() {
		activity.statusView.setStatus(1);
	}

	/**
	 * 获取网络请求返回的数据并绑定到控件上
	 */
	@Override
	public void onSuccess2(AppType data) {
		LogUtil.info(MerchantDetailActivity.TAG, "onSuccess(" + data.toString() + ")");
		if (data.isScOk()) {
			activity.statusView.hideView(true);
			activity.titleBar.setRightBtnVisibility(true);
			if (!data.isDataNotFound()) {
				MerchantDetailDTO dto = (MerchantDetailDTO) data;
				// The bindings below and handlers such as CollectMerchantCallback read and update
				// this shared merchant object, so it must be set first.
				activity.merchant = dto.object;
				//商家头图
				ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, activity.merchant.advertising), activity.adImage);
				//商家头像
				ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, activity.merchant.logo), activity.logoImage);
				activity.companyNameText.setText(activity.merchant.companyname.trim());
				activity.addressText.setText(activity.merchant.introduce);
				activity.titleText.setText(activity.merchant.title);
				activity.localText.setText(activity.resources.getString(R.string.merchant_addr, activity.merchant.companyaddress));
				activity.callNumText.setText(activity.merchant.companytelphone);
				activity.pageViewText.setText(String.valueOf(activity.merchant.companypv));
				activity.applyHotIcon(activity.pageViewText, activity.pageViewText, activity.merchant.companypv, activity.pvLimitLine);
				activity.collectText.setText(activity.resources.getString(R.string.how_num, activity.merchant.companycollectnum));
				activity.applyHotIcon(activity.collectHotText, activity.collectText, activity.merchant.companycollectnum, activity.pvLimitLine);
				activity.attentionText.setText(activity.resources.getString(R.string.how_num, activity.merchant.companyattentionnum));
				activity.applyHotIcon(activity.attentionHotText, activity.attentionText, activity.merchant.companyattentionnum,
					activity.pvLimitLine);
				activity.askText.setText(activity.resources.getString(R.string.how_num, activity.merchant.companyquizzednum));
				// Any positive categoryrank shows 5 stars and zero or negative shows 3; for
				// example, rank 2 gives 5 and rank 0 gives 3.
				activity.ratingBar.setRating(activity.merchant.categoryrank > 0 ? 5 : 3);//评价显示的星星
				activity.applyHotIcon(activity.askHotText, activity.askText, activity.merchant.companyquizzednum, activity.pvLimitLine);
				activity.updateCollectButton(activity.merchant.collectionid);//设置收藏按钮
				activity.updateAttentionButton(activity.merchant.attentionid);//设置关注按钮
				//未设置企业网址时禁用网址按钮
				if (TextUtils.isEmpty(activity.merchant.url) || activity.merchant.url.equals("null")) {
					activity.externalWebButton.setEnabled(false);
				}
			}
		} else {
			onFailure();
		}
	}
}
