/*
 * Applies one page of the newest group-buy list to NewestJutuanActivity. Page 0 replaces the
 * adapter's contents and records lastUpdateTime, while later pages append. A failure, or an empty
 * later page, undoes the increment made by onPullUpToRefresh. onFinished stops the header or
 * footer indicator that matches the page.
 */
package com.galrania.zhongxin.zhongxun;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.NewestJutuanDTO;

class NewestJutuanCallback extends JsonResponseHandler {

	final NewestJutuanActivity activity;

	/**
	 * The requested page, fixed when the callback is created, so each response is handled as its
	 * own page even if the activity's page has changed since.
	 */
	private final int pageIndex;

	NewestJutuanCallback(NewestJutuanActivity activity, Class targetClass, int pageIndex) {
		super(targetClass);
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	/**
	 * 当前端访问失败<br>
	 * {@inheritDoc}
	 */
	@Override
	public void onFailure() {
		// Only pull-up requests moved page forward, so only they are rolled back; a failed page 3
		// leaves page at 2.
		if (pageIndex != 0) {
			activity.page--;
		}
		ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
	}

	/**
	 * 当网络连接正常，并且服务器响应返回<br>
	 * {@inheritDoc}
	 */
	@Override
	public void onSuccess2(AppType result) {
		LogUtil.info(NewestJutuanActivity.TAG, "result:" + result.toString());
		if (result.isScOk()) {
			NewestJutuanDTO response = (NewestJutuanDTO) result;
			if (pageIndex == 0) {
				activity.lastUpdateTime = System.currentTimeMillis();
				// Clears the old rows before page 0 is appended, so a refresh replaces the list
				// instead of adding to it.
				activity.adapter.setItems(null);
			}
			activity.adapter.appendItems(response.object);

			// isDataNotFound marks the end of the list. On page 0 the list shows only what came
			// back, with no toast.
			boolean noMoreData = result.isDataNotFound();
			activity.pullListView.setHasMoreData(!noMoreData);
			if (noMoreData && pageIndex > 0) {
				ToastUtil.showToast(activity.context, activity.getString(R.string.load_more_none));
				activity.page--;
			}
		} else {
			// A non-OK status is handled like a transport failure, including the page rollback.
			onFailure();
		}
	}

	/**
	 * 当执行完成整个流程后<br>
	 * {@inheritDoc}
	 * */
	@Override
	public void onFinished(boolean httpOk) {
		// Picks which indicator to stop from the page this callback was created for.
		if (pageIndex == 0) {
			activity.pullListView.onPullDownRefreshComplete();
		} else {
			activity.pullListView.onPullUpRefreshComplete();
		}
	}
}
