/*
 * Lists the user's group-buy records in an expandable pull-to-refresh list with two groups: index
 * 0 holds ongoing records and index 1 holds history. A pull-down resets both page counters and
 * requests the first page of both groups. A load-more in one group requests only that group's next
 * page. RecordListCallback fills the shared groups lists and sets footer states, and
 * HeaderLabelListener reads lastUpdateTime. A confirmed clear empties history through
 * ClearHistoryCallback. Tapping a record opens JutuanPublishDetailActivity with the record's id,
 * title and content.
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

public class JutuanRecordFragment extends BaseFragment<LoadingView> implements
		View.OnClickListener, ExpandableListView.OnChildClickListener, LoadMoreListener, Refreshable,
		PullToRefreshListener<ExpandableListView> {

	PullToRefreshExpandableList refreshList;

	ExpandableListView listView;

	/**
	 * 上一次刷新时间
	 */
	long lastUpdateTime = -1;

	JutuanRecordAdapter adapter;

	/**
	 * The adapter receives this same list object. The fragment and RecordListCallback add and
	 * clear records through it by index 0 and 1.
	 */
	List<List<JutuanRecordEntity>> groups = new ArrayList<List<JutuanRecordEntity>>();
	
	private int nowPage = 0;

	/**
	 * Page counters for the two groups. They are pre-incremented on load more and reset to 0 by a
	 * pull-down.
	 */
	private int historyPage = 0;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		refreshList = new PullToRefreshExpandableList(context);

		initListView();

		return refreshList;
	}

	/**
	 * A group's num is sent as "0" unless that group is being loaded: a refresh sends both, a load
	 * more only the group isNow names. Example with getPageSize() 10 and isNow true: nownum 10,
	 * historynum 0.
	 */
	private void loadRecords(int nowNum, int nowPageNum, int historyNum, int historyPageNum, boolean forceRefresh, boolean isNow) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserPrefs.getStringValue("username"));
		params.put("nownum", forceRefresh || isNow ? String.valueOf(nowNum) : "0");
		params.put("nowpage", String.valueOf(nowPageNum));
		params.put("historynum", forceRefresh || !isNow ? String.valueOf(historyNum) : "0");
		params.put("historypage", String.valueOf(historyPageNum));
		// The reply goes to RecordListCallback, which uses forceRefresh and isNow to choose
		// between replacing and appending records and to pick the footer to update.
		host.getRequester().postSimple(ApiUrls.groupBuyListUrl, params,
				new RecordListCallback(this,
						JutaunRecordListDto.class, forceRefresh, isNow));
	}

	private void initListView() {
		refreshList.setOnRefreshListener(this);
		refreshList.setLoadViewVisibleListener(new HeaderLabelListener(this));

		// 进行中与历史两个分组
		groups.add(new ArrayList<JutuanRecordEntity>());
		// Both groups must exist before the adapter is built, because refresh, onChildClick and
		// the callbacks all address index 0 and 1.
		groups.add(new ArrayList<JutuanRecordEntity>());

		listView = refreshList.getRefreshableView();
		
		listView.setGroupIndicator(null);
		
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setCacheColorHint(resources.getColor(android.R.color.transparent));
		listView.setSelector(resources.getDrawable(R.drawable.drawable_white));
		// Puts 15 dp, converted to pixels, between groups.
		listView.setDividerHeight(DensityUtils.dip2px(15.0F));
		listView.setDivider(resources.getDrawable(R.drawable.ic_expand_division_group));
		listView.setChildDivider(resources.getDrawable(R.drawable.ic_expand_division));

		adapter = new JutuanRecordAdapter(context, listView, groups, true, this);
		// Load-more taps in a group footer come back to onLoadMore with that group's position.
		adapter.setLoadMoreListener(this);

		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);

		// Loads at once only when the host's check type is 0.
		if (host.getCheckType() == 0) {
			refresh();
		}
	}

	@Override
	public void refresh() {
		//do refresh
		if (groups.get(0).isEmpty() && groups.get(1).isEmpty()) {
			// When both groups are empty, refreshList starts a pull-down refresh with a 100 ms
			// delay. When data is present, no request is made; ongoing is re-expanded and history
			// collapsed.
			refreshList.doPullRefreshing(true, 100L);
		} else {
			listView.expandGroup(0);
			listView.collapseGroup(1);
		}
	}

	@Override
	public void onLoadMore(LoadMoreView loadMoreView, int position) {

		// The footer is marked as loading first. RecordListCallback later sets it to NO_MORE_DATA
		// or RESET for the same group index.
		adapter.setLoadMoreState(loadMoreView, position, LoadMoreState.LOADING);

		if (position == 0) { //now
			// Position 0 is the ongoing group. After a refresh nowPage is 0, so the first load
			// more sends nowpage 1 and historypage 0.
			loadRecords(host.getPageSize(), ++nowPage, host.getPageSize(), 0, false, true);
		} else { // history
			loadRecords(host.getPageSize(), 0, host.getPageSize(), ++historyPage, false, false);
		}
	}

	final void clearHistory() {
		// The loading indicator shown here is hidden by ClearHistoryCallback.onFinished, on both
		// success and failure.
		host.showLoading(true, R.string.clearing_history_record,
				false, null);

		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserPrefs.getStringValue("username"));
		host.getRequester().postSimple(ApiUrls.clearGroupBuyUrl, params,
				new ClearHistoryCallback(this));
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Both counters restart at 0, so the next load more in either group asks for page 1.
		nowPage = 0;
		historyPage = 0;
		// Because forceRefresh is true, both nownum and historynum carry the page size, and isNow
		// does not affect them.
		loadRecords(host.getPageSize(), 0, host.getPageSize(), 0, true, false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition 0 or 1 indexes the same lists the adapter displays.
		JutuanRecordEntity info = groups.get(groupPosition).get(childPosition);
		Bundle bundle = new Bundle();
		bundle.putInt("jutuan_id", info.groupbuyid);
		bundle.putString("jutuan_title", info.title);
		bundle.putString("jutuan_content", info.polycontent);

		Intent intent = new Intent(context, JutuanPublishDetailActivity.class);
		// The values go in a Bundle under "jutuan", which is where
		// JutuanPublishDetailActivity.initData reads them.
		intent.putExtra("jutuan", bundle);

		startActivity(intent);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the clear-history view is handled. Confirming the dialog calls clearHistory through
		// ClearHistoryListener.
		case R.id.tv_clear_history:
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
			builder.setCancelable(false)
					.setConfirmText(getResources().getString(R.string.comfirm))
					.setCancelText(getResources().getString(R.string.cancel))
					.setMessage(getResources().getString(R.string.clear_history_record_publish_hint))
					.setCallback(new ClearHistoryListener(this));
			builder.show();

			break;
		default:
			break;
		}
	}

}
