/*
 * Handles a page of consult records for ZixunMineActivity's two-group expandable list, group 0
 * holding current consults and group 1 past ones. A refresh clears both groups, expands group 0,
 * collapses group 1 and refills both. A load more appends to both groups, but sets the load-more
 * footer only for the tab that asked (isNowTab). A group that returns fewer than pageSize items is
 * marked NO_MORE_DATA, otherwise RESET.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.ZixunRecordListDto;
import com.galrania.zhongxin.ui.LoadMoreState;

class ZixunRecordCallback extends JsonResponseHandler {
    final ZixunMineActivity activity;
    private final boolean isRefresh;
    private final boolean isNowTab;

    ZixunRecordCallback(final ZixunMineActivity activity,
                        Class<? extends AppType> clazz, boolean isRefresh, boolean isNowTab) {
        super(clazz);
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.isNowTab = isNowTab;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
        if (isRefresh) {
            // A failed refresh only ends the header; groups and page counters stay as they were.
            activity.refreshList.onPullDownRefreshComplete();
        } else {
            // The page was counted up before the request; step back so a retry asks for it again.
            if (isNowTab) {
                activity.currentPage--;
            } else {
                activity.historyPage--;
            }
            // Group index 0 is the current tab and 1 the history tab; RESET lets the user try
            // loading again.
            activity.recordAdapter.setLoadMoreState(null, isNowTab ? 0 : 1, LoadMoreState.RESET);
        }
    }

    @Override
    public void onSuccess2(AppType jsonType) {
        LogUtil.info(ZixunMineActivity.TAG, jsonType.toString());
        if (jsonType.isScOk()) {
            ZixunRecordListDto dto = (ZixunRecordListDto) jsonType;
            if (isRefresh) {
                activity.refreshList.onPullDownRefreshComplete();
                activity.expandableList.expandGroup(0);
                activity.expandableList.collapseGroup(1);
                // Groups are cleared before the addAll below, so a refresh replaces the lists
                // instead of appending.
                activity.recordAdapter.getGroups().get(1).clear();
                activity.recordAdapter.getGroups().get(0).clear();
                activity.lastRefreshTime = System.currentTimeMillis();
            }

            activity.recordAdapter.getGroups().get(0)
                    .addAll(dto.object.nowadvisory);
            activity.recordAdapter.getGroups().get(1)
                    .addAll(dto.object.oldadvisory);
            activity.recordAdapter.notifyDataSetChanged();
            if (isRefresh) {
                // Example with pageSize 10: 10 current and 4 past items leave group 0 at RESET and
                // mark group 1 NO_MORE_DATA.
                activity.recordAdapter.setLoadMoreState(null, 0, dto.object.nowadvisory.size() < activity.pageSize
                        ? LoadMoreState.NO_MORE_DATA : LoadMoreState.RESET);
                activity.recordAdapter.setLoadMoreState(null, 1, dto.object.oldadvisory.size() < activity.pageSize
                        ? LoadMoreState.NO_MORE_DATA : LoadMoreState.RESET);
            } else {
                // Only the requested tab's count decides; a history load more returning 10 items
                // with pageSize 10 keeps RESET, so another page can be asked for.
                int count = isNowTab ? dto.object.nowadvisory.size() : dto.object.oldadvisory.size();
                if (count < activity.pageSize) {
                    activity.recordAdapter.setLoadMoreState(null, isNowTab ? 0 : 1, LoadMoreState.NO_MORE_DATA);
                } else {
                    activity.recordAdapter.setLoadMoreState(null, isNowTab ? 0 : 1, LoadMoreState.RESET);
                }
            }
        } else {
            // A non-OK status takes the failure path, which also steps the page back for a load
            // more.
            onFailure();
        }
    }
}
