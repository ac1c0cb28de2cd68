/*
 * Screen listing the user's group records in a pull-to-refresh expandable list with two groups,
 * current and history. createView builds the PullToRefreshExpandableList, and initView sets up the
 * list, the adapter and the listeners. A pull-down calls loadRecords for the first page of both
 * groups. A tap on a group's footer calls onLoadMore, which fetches that group's next page.
 * JoinRecordListCallback writes results into groups and the adapter. JoinClearHistoryCallback
 * empties history after the user confirms in onClick.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.LoadMoreListener;
import com.galrania.zhongxin.dto.JutaunRecordListDto;
import com.galrania.zhongxin.entities.JutuanRecordEntity;
import com.galrania.zhongxin.listener.LoadingView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.LoadMoreState;
import com.galrania.zhongxin.ui.LoadMoreView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshExpandableList;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the user's group records in an expandable list with two groups. Index 0 holds current
 * records and index 1 holds history. Each group pages on its own counter.
 */
public class JutuanJoinRecordFragment extends BaseFragment<LoadingView> implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, LoadMoreListener, Refreshable,
        PullToRefreshListener<ExpandableListView> {

    /**
     * The callbacks use listView, adapter and refreshLayout directly: listView to expand and
     * collapse, adapter for footer states, and refreshLayout to end the pull.
     */
    ExpandableListView listView;
    JutuanRecordAdapter adapter;
    PullToRefreshExpandableList refreshLayout;
    /**
     * Last page requested for each group. Pull-down resets both to 0 and each load-more
     * pre-increments its own counter, so the first load-more asks for page 1.
     */
    private int nowPage = 0;
    private int historyPage = 0;

    /**
     * The adapter gets this same list, and the callbacks fill and clear these lists directly.
     */
    List<List<JutuanRecordEntity>> groups = new ArrayList<>();
    /**
     * Time of the last successful refresh in milliseconds. It stays -1 until a refresh succeeds.
     */
    long lastRefreshTime = -1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pull layout itself is the fragment's root view. initView runs before returning so
        // that the inner list is ready.
        this.refreshLayout = new PullToRefreshExpandableList(context);
        initView();
        return refreshLayout;
    }

    private void initView() {
        // Pull-down arrives at onPullDownToRefresh. onPullUpToRefresh is empty because load-more
        // comes through the adapter's footers.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setLoadViewVisibleListener(new HeaderUpdateTimeListener(this));

        // Both groups must exist before the adapter is built, because every callback indexes them
        // as 0 and 1.
        groups.add(new ArrayList<JutuanRecordEntity>());
        groups.add(new ArrayList<JutuanRecordEntity>());

        listView = refreshLayout.getRefreshableView();
        // A null group indicator removes the default expand arrows.
        listView.setGroupIndicator(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setCacheColorHint(resources.getColor(android.R.color.transparent));
        listView.setSelector(resources.getDrawable(R.drawable.drawable_white));
        // Converts 15dp to pixels for the gap between groups.
        listView.setDividerHeight(DensityUtils.dip2px(15f));
        listView.setDivider(resources.getDrawable(R.drawable.ic_expand_division_group));
        listView.setChildDivider(resources.getDrawable(R.drawable.ic_expand_division));

        // The adapter holds this same groups list object, so it sees the callbacks' in-place
        // changes once they notify it.
        adapter = new JutuanRecordAdapter(context, listView, groups, false, this);
        // A footer tap in either group arrives at onLoadMore with that group's index.
        adapter.setLoadMoreListener(this);
        listView.setAdapter(adapter);

        listView.setOnChildClickListener(this);

        // Only check type 1 loads on creation. Otherwise loading waits for refresh() or a pull.
        if (this.host.getCheckType() == 1) {
            // Both groups are still empty here, so refresh starts a pull refresh.
            refresh();
        }
    }


    /**
     * 加载聚团记录
     */
    private void loadRecords(int nowNum, int nowPageNum, int historyNum, int historyPageNum, boolean refresh,
            boolean isNowList) {

        // nowNum and historyNum are item counts, and nowPageNum and historyPageNum are page
        // indexes. The username comes from UserPrefs.
        Map<String, String> params = new HashMap<>();
        params.put("username", UserPrefs.getStringValue("username"));
        // Example with a page size of 10: a pull-down sends nownum 10, nowpage 0, historynum 10,
        // historypage 0.
        if (refresh) {
            params.put("nownum", String.valueOf(nowNum));
            params.put("nowpage", String.valueOf(nowPageNum));
            params.put("historynum", String.valueOf(historyNum));
            params.put("historypage", String.valueOf(historyPageNum));
        } else {
            // On load-more the count of the list not being extended is sent as 0, while both page
            // numbers are still passed.
            if (isNowList) {
                params.put("nownum", String.valueOf(nowNum));
                params.put("nowpage", String.valueOf(nowPageNum));
                params.put("historynum", String.valueOf(0));
                params.put("historypage", String.valueOf(historyPageNum));
            } else {
                // Example: the second history load-more sends nownum 0, nowpage 0, historynum 10,
                // historypage 2.
                params.put("nownum", String.valueOf(0));
                params.put("nowpage", String.valueOf(nowPageNum));
                params.put("historynum", String.valueOf(historyNum));
                params.put("historypage", String.valueOf(historyPageNum));
            }
        }

        // The callback keeps refresh and isNowList to decide between replacing and appending, and
        // which group's footer to update.
        host.getRequester().postSimple(ApiUrls.pathGroupBuyListUrl, params, new JoinRecordListCallback(this,
                JutaunRecordListDto.class, refresh, isNowList));
    }

    /**
     * 清空历史记录
     */
    final void clearHistory() {
        // JoinClearHistoryCallback.onFinished hides the loading indicator shown here.
        host.showLoading(true, R.string.clearing_history_record, false, null);

        Map<String, String> params = new HashMap<>();
        params.put("username", UserPrefs.getStringValue("username"));
        // The callback empties group 1 only on an OK response.
        host.getRequester().postSimple(ApiUrls.clearPathGroupBuyUrl, params, new JoinClearHistoryCallback(this));
    }

    @Override
    public void refresh() {
        // With no rows in either group, start a pull refresh. Otherwise only reset expansion
        // (current open, history closed) without reloading.
        if (this.groups.get(0).isEmpty() && this.groups.get(1).isEmpty()) {
            // doPullRefreshing receives true and 100L.
            refreshLayout.doPullRefreshing(true, 100L);
        } else {
            listView.expandGroup(0);
            listView.collapseGroup(1);
        }
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(LoadMoreView view, int groupPosition) {
        // The tapped footer shows loading until JoinRecordListCallback sets NO_MORE_DATA or RESET.
        adapter.setLoadMoreState(view, groupPosition, LoadMoreState.LOADING);
        if (groupPosition == 0) {
            // The value from host.getPageSize() is sent as the count for both lists, and the page of
            // the other list is 0.
            loadRecords(host.getPageSize(), ++nowPage, host.getPageSize(), 0, false, true);
        } else {
            // After one history load-more, historyPage is 1, so this call asks for page 2.
            loadRecords(host.getPageSize(), 0, host.getPageSize(), ++historyPage, false, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Reset before loading so later load-mores start again from page 1.
        nowPage = 0;
        historyPage = 0;
        // Both counts are the host's page size and both pages are 0, so a pull-down reloads the
        // first page of each group.
        this.loadRecords(host.getPageSize(), nowPage, this.host.getPageSize(), historyPage, true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
            long id) {
        // groupPosition indexes groups directly, so the order must match the adapter's: 0 current,
        // 1 history.
        JutuanRecordEntity record = groups.get(groupPosition).get(childPosition);
        // The detail screen receives the record's id, title and content.
        Bundle bundle = new Bundle();
        bundle.putInt("jutuan_id", record.groupbuyid);
        bundle.putString("jutuan_title", record.title);
        bundle.putString("jutuan_content", record.polycontent);
        Intent intent = new Intent(context, JutuanJoinDetailActivity.class);
        // The details go inside a Bundle under the "jutuan" extra, not as top-level extras.
        intent.putExtra("jutuan", bundle);

        startActivity(intent);
        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the clear-history label in the history header gets this listener. It asks for
            // confirmation before clearing.
            case R.id.tv_clear_history:
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
                // setCancelable(false) keeps back presses and outside taps from closing the
                // dialog. ClearHistoryConfirmListener receives this fragment, whose clearHistory
                // is package-visible.
                builder.setCancelable(false).setConfirmText(getResources().getString(R.string.comfirm))
                        .setCancelText(getResources().getString(R.string.cancel))
                        .setMessage(getResources().getString(R.string.clear_history_record_join_hint))
                        .setCallback(new ClearHistoryConfirmListener(this)).show();
                break;
            default:
                break;
        }
    }

}
