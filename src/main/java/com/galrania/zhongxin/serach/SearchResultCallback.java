/*
 * Handles the response for one page of merchant search results and keeps SerachResultActivity's
 * list, page counter and refresh indicators in step with it. Page 0 replaces the list and records
 * the refresh time, while later pages append. The page number the request was made with decides
 * which indicator is closed and whether pageIndex is stepped back.
 */
package com.galrania.zhongxin.serach;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.SearchResultDTO;

class SearchResultCallback extends JsonResponseHandler {
	/**
	 * The page this request asked for; 0 marks a pull-down refresh.
	 */
	private final int pageNo;
	final SerachResultActivity activity;

	
	@SuppressWarnings("rawtypes")
	SearchResultCallback(SerachResultActivity activity,Class clazz,int pageNo) {
		super(clazz);
		this.activity = activity;
		this.pageNo = pageNo;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(activity.context, activity.getString(R.string.load_fail_later_retry));
		// A failed later page is asked for again by the next pull-up instead of being skipped.
		if (pageNo > 0) {
			activity.pageIndex = activity.pageIndex - 1;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess2(AppType result) {
		LogUtil.info(activity.TAG, result.toString());
		if (result.isScOk()) {
			SearchResultDTO dto = (SearchResultDTO) result;
			if (pageNo == 0) {
				activity.lastRefreshTime = System.currentTimeMillis();
				// Emptying the adapter before appending makes a refresh replace the list instead
				// of extending it.
				activity.resultAdapter.setItems(null);
			}
			activity.resultAdapter.appendItems(dto.object);
			// A no-data result turns off further loading. Example: if page 3 comes back empty, a
			// toast is shown and pageIndex goes back to 2.
			boolean finished = result.isDataNotFound();
			activity.listView.setHasMoreData(!finished);
			if (finished && pageNo > 0) {
				ToastUtil.showToast(activity.context,activity.getString(R.string.load_more_none));
				/*
				 * 由于后台返回0个数据时，客户端还是增加的页码（pageIndex=pageIndex+1），此处做修正力度
				 */
				activity.pageIndex = activity.pageIndex - 1;
			}
		} else {
			// A response that is not OK is handled like a failed request, with the same toast and
			// page rollback.
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean success) {
		// Closes the indicator that matches the request: the header for page 0 and the footer for
		// later pages.
		if (pageNo == 0) {
			activity.listView.onPullDownRefreshComplete();
		} else {
			activity.listView.onPullUpRefreshComplete();
		}
	}

}
