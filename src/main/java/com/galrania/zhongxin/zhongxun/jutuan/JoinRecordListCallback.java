/*
 * Handles one record-list response for JutuanJoinRecordFragment, writing straight into the
 * fragment's groups list, pull layout and adapter. The refresh and isNowList flags are fixed per
 * request. They decide whether old rows are replaced and which group's footer state changes. A
 * response that is not OK goes through onFailure, which shows a toast and ends either the pull or
 * the load-more.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.JutaunRecordListDto;
import com.galrania.zhongxin.ui.LoadMoreState;

/**
 * Applies a record list response to JutuanJoinRecordFragment. A refresh replaces both groups and a
 * load-more appends.
 */
class JoinRecordListCallback extends JsonResponseHandler {

    final JutuanJoinRecordFragment fragment;
    /**
     * True for a pull-down reload of both groups, and false for a load-more of one group.
     */
    private final boolean refresh;
    /**
     * On load-more, true means group 0 (current) was extended and false means group 1 (history).
     * It is not read when refresh is true.
     */
    private final boolean isNowList;

    JoinRecordListCallback(JutuanJoinRecordFragment fragment, Class<?> clazz, boolean refresh, boolean isNowList) {
        // onSuccess2 casts the response to JutaunRecordListDto, so clazz must be that class or the
        // cast fails.
        super(clazz);
        this.fragment = fragment;
        this.refresh = refresh;
        this.isNowList = isNowList;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(fragment.context, R.string.load_fail_later_retry);
        // A failed refresh ends the pull animation. A failed load-more resets that group's footer
        // so it can be tapped again.
        if (refresh) {
            fragment.refreshLayout.onPullDownRefreshComplete();
        } else {
            fragment.adapter
                    .setLoadMoreState(null, isNowList ? 0 : 1,
                            LoadMoreState.RESET);
        }
    }

    @Override
    public void onSuccess2(AppType response) {
        if (response.isScOk()) {
            JutaunRecordListDto responseDto = (JutaunRecordListDto) response;
            // Clear both lists before adding, so a refresh replaces the old rows instead of
            // appending to them.
            if (refresh) {
                fragment.lastRefreshTime = System.currentTimeMillis();
                fragment.refreshLayout.onPullDownRefreshComplete();
                // A successful refresh always leaves current expanded and history collapsed.
                fragment.listView.expandGroup(0);
                fragment.listView.collapseGroup(1);
                fragment.groups.get(1).clear();
                fragment.groups.get(0).clear();
            }
            // Both lists are appended even on load-more, because the request sent 0 as the count
            // of the other list.
            fragment.groups.get(0).addAll(responseDto.object.nowgroupbuylist);
            fragment.groups.get(1).addAll(responseDto.object.historygroupbuylist);
            // updateGroups receives the same list the adapter already holds, after it was changed
            // in place.
            fragment.adapter.updateGroups(fragment.groups);

            // On refresh, a group that receives a full page keeps its footer state unchanged.
            if (refresh) {
                // A page shorter than host.getPageSize() is the last one. With 10, receiving 7 marks
                // the group as having no more data.
                if (responseDto.object.nowgroupbuylist.size() < fragment.host.getPageSize()) {
                    fragment.adapter.setLoadMoreState(null, 0, LoadMoreState.NO_MORE_DATA);
                }
                if (responseDto.object.historygroupbuylist.size() < fragment.host
                        .getPageSize()) {
                    fragment.adapter.setLoadMoreState(null, 1, LoadMoreState.NO_MORE_DATA);
                }
            } else {
                // Only the extended group is checked. A full page resets its footer so more can be
                // loaded.
                int resultSize = isNowList ? responseDto.object.nowgroupbuylist.size()
                        : responseDto.object.historygroupbuylist.size();
                // With a page size of 10, a history load-more that returns 10 sets RESET on group
                // 1, and one that returns 3 sets NO_MORE_DATA.
                if (resultSize < fragment.host.getPageSize()) {
                    // 没有更多
                    fragment.adapter.setLoadMoreState(null, isNowList ? 0 : 1,
                            LoadMoreState.NO_MORE_DATA);
                } else {
                    // 重置状态
                    fragment.adapter.setLoadMoreState(null, isNowList ? 0 : 1, LoadMoreState.RESET);
                }
            }
        } else {
            // A response that is not OK is handled like a failed request.
            onFailure();
        }
    }
}
