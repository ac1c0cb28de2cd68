/*
 * Applies one page of saved entries fetched for CollectActivity and keeps the activity's page
 * counter in step with what actually loaded. Page 0 replaces the list and records lastRefreshTime,
 * while later pages append. A failure or a non-OK reply undoes the increment for pages above 0,
 * and onFinished ends whichever pull gesture started the request.
 */
package com.galrania.zhongxin.mine;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CollectDTO;

class CollectLoadCallback extends JsonResponseHandler {
	private final int page;
	final CollectActivity activity;

	CollectLoadCallback(CollectActivity activity, Class<? extends AppType> paramClass, int page) {
		super(paramClass);
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onFailure() {
		// 下拉或直接加载失败page不用+1
		if (page != 0) {
			activity.page--;
		}
		ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
	}

	@Override
	public void onSuccess2(AppType baseResultDTO) {
		LogUtil.info(activity.TAG, baseResultDTO.toString());
		if (baseResultDTO.isScOk()) {
			CollectDTO result = (CollectDTO) baseResultDTO;
			if (page == 0) {
				// 清空原数据
				activity.adapter.setItems(null);
				activity.lastRefreshTime = System.currentTimeMillis();
			}
			activity.adapter.appendItems(result.object);
			boolean noData = baseResultDTO.isDataNotFound();
			// 到列表尾部了 或者没有更多数据
			activity.refreshListView.setHasMoreData(!noData);
			// E.g. if page 3 returns no data, activity.page goes down by one, so the next pull-up
			// asks for page 3 again; page 0 never lowers the counter.
			if (noData && page > 0) {
				// 没有数据,page需要-1
				activity.page--;
			}
		} else {
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean success) {
		if (page == 0) {
			activity.refreshListView.onPullDownRefreshComplete();
		} else {
			activity.refreshListView.onPullUpRefreshComplete();
		}
	}
}
