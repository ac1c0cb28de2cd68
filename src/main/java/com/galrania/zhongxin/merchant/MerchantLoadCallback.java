/*
 * Handles the server response for one page of SortFragment's merchant list. The page number is
 * fixed when the callback is built, while fragment.pageIndex is shared and may be lowered here
 * when a later page brings no data or fails. Page 0 replaces the list and the ad header, later
 * pages only append, and onFinished ends the pull gesture that matches the page.
 */
package com.galrania.zhongxin.merchant;

import android.annotation.SuppressLint;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CategotyMerchantDTO;
import com.galrania.zhongxin.dto.CategotyMerchantDTO.CategotyMerchantObject;

/** 商家列表回调 */
class MerchantLoadCallback extends JsonResponseHandler {
	/**
	 * Stores the page this request asked for, kept separate from fragment.pageIndex so the checks
	 * below test the requested page.
	 */
	private final int pageIndex;
	final SortFragment fragment;

	MerchantLoadCallback(SortFragment fragment, Class modelClass, int pageIndex) {
		super(modelClass);
		this.fragment = fragment;
		this.pageIndex = pageIndex;
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess2(AppType appType) {
		LogUtil.info(fragment.TAG, "onSuccess:"+appType.toString());
		if (appType.isScOk()) {
			CategotyMerchantDTO dto = (CategotyMerchantDTO) appType;
			CategotyMerchantObject object = dto.object;
			if (pageIndex == 0) {
				// 加载第一页时存储上次刷新时间并清空原有列表
				fragment.lastUpdateTime = System.currentTimeMillis();
				fragment.merchantAdapter.setItems(null);
				// 加载广告栏
				if (!object.advertisements.isEmpty()) {
					fragment.adHeader.showAds(fragment.getActivity(), object.advertisements, 5000);
				} else {
					fragment.adHeader.hideAds();	// 隐藏广告栏;
				}
			}
			fragment.merchantAdapter.appendItems(object.companies);
			
			// 设置加载更多可用
			boolean noMoreData = appType.isDataNotFound();
			fragment.pullRefreshList.setHasMoreData(!noMoreData);
			// Example: if page 2 returns no data, the toast is shown and fragment.pageIndex is
			// lowered by one; an empty result on page 0 only turns off loading more.
			if (noMoreData && pageIndex > 0) {
				ToastUtil.showToast(fragment.context, R.string.load_more_none);
				fragment.pageIndex--;
			}

		} else {
			// A response that is not ok takes the same path as a failed request.
			onFailure();
		} 
	}

	@Override
	public void onFailure() {
		if (pageIndex != 0) {
			fragment.pageIndex--;
		}
		ToastUtil.showToast(fragment.context, R.string.load_fail_later_retry);
	}

	@Override
	public void onFinished(boolean hasData) {
		if (pageIndex == 0) {
			fragment.pullRefreshList.onPullDownRefreshComplete();
		} else {
			fragment.pullRefreshList.onPullUpRefreshComplete();
		}
	}
}
