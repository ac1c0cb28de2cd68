/*
 * Applies a group-buy list reply to JutuanRecordFragment. A refresh reply replaces both groups,
 * stamps lastUpdateTime and ends the pull-down animation. It then marks any group shorter than a
 * page as having no more data. A load-more reply appends to both groups but sets only the
 * requested group's footer state. A failure or non-OK reply shows a retry toast, then either ends
 * the pull-down or resets the requested footer.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.JutaunRecordListDto;
import com.galrania.zhongxin.ui.LoadMoreState;

class RecordListCallback extends JsonResponseHandler {

	final JutuanRecordFragment fragment;
	
	private final boolean isRefresh;

	private final boolean isNowList;
	
	RecordListCallback(JutuanRecordFragment fragment, Class<?> cls, boolean isRefresh, boolean isNowData) {
		super(cls);
		
		this.fragment = fragment;
		this.isRefresh = isRefresh;
		this.isNowList = isNowData;
	}
	
	@Override
	public void onFailure() {
		ToastUtil.showToast(fragment.context, R.string.load_fail_later_retry);

		if (isRefresh) {
			fragment.refreshList.onPullDownRefreshComplete();
		} else {
			// Footer index 0 is the ongoing group and 1 is history. The reset footer can be tapped
			// to try the load again.
			fragment.adapter.setLoadMoreState(null, isNowList ? 0 : 1, LoadMoreState.RESET);
		}
	}

	@Override
	public void onSuccess2(AppType result) {
		if (result.isScOk()) {
			JutaunRecordListDto dto = (JutaunRecordListDto) result;

			if (isRefresh) {
				fragment.lastUpdateTime = System.currentTimeMillis();
				fragment.refreshList.onPullDownRefreshComplete();
				fragment.listView.expandGroup(0);
				fragment.listView.collapseGroup(1);

				fragment.groups.get(0).clear();
				fragment.groups.get(1).clear();
			}

			// Both lists are appended even for a load more. loadRecords sent the other group's row
			// count as 0 in that case.
			fragment.groups.get(0).addAll(dto.object.nowgroupbuylist);
			fragment.groups.get(1).addAll(dto.object.historygroupbuylist);

			fragment.adapter.notifyDataSetChanged();

			if (isRefresh) {
				// A page shorter than getPageSize() means the group is exhausted, e.g. 7 rows with
				// page size 10 gives NO_MORE_DATA.
				if (dto.object.nowgroupbuylist.size() < fragment.host.getPageSize()) {
					fragment.adapter.setLoadMoreState(null, 0, LoadMoreState.NO_MORE_DATA);
				}

				if (dto.object.historygroupbuylist.size() < fragment.host.getPageSize()) {
					fragment.adapter.setLoadMoreState(null, 1, LoadMoreState.NO_MORE_DATA);
				}
			} else {
				// Only the requested group's row count decides the footer. With page size 10, 10
				// history rows give RESET and 9 give NO_MORE_DATA.
				if ((isNowList ? dto.object.nowgroupbuylist.size() : dto.object.historygroupbuylist.size()) < fragment.host.getPageSize()) {
					fragment.adapter.setLoadMoreState(null, isNowList ? 0 : 1, LoadMoreState.NO_MORE_DATA);
				} else {
					fragment.adapter.setLoadMoreState(null, isNowList ? 0 : 1, LoadMoreState.RESET);
				}
			}

		} else {
			onFailure();
		}
	}
	
}
