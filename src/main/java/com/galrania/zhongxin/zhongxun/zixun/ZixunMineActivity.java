/*
 * Lists the user's consultation records in a two-group expandable list, with group 0 for those in
 * progress and group 1 for history, both served by one list endpoint. Pull-down reloads the first
 * page of both groups. Each group's load-more row asks only for that group's next page, and
 * currentPage and historyPage track the two groups separately. ZixunRecordCallback receives the
 * refresh and group flags along with the response. Tapping a record opens ZixunDetailActivity, the
 * right title button opens ChooseMerchantActivity, and clearHistory posts a clear request behind a
 * progress dialog.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseExpandableAdapter;
import com.galrania.zhongxin.adapter.LoadMoreListener;
import com.galrania.zhongxin.dto.ZixunRecordListDto;
import com.galrania.zhongxin.entities.ZixunRecordEntity;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadMoreState;
import com.galrania.zhongxin.ui.LoadMoreView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshExpandableList;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资讯列表
 * 资讯分为进行中的资讯、历史记录
 */
public class ZixunMineActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
	ExpandableListView.OnGroupExpandListener, LoadMoreListener, TitleBarActionListener,
	PullToRefreshListener<ExpandableListView> {

	final static String TAG = ZixunMineActivity.class.getSimpleName();

	PullToRefreshExpandableList refreshList;
	ExpandableListView expandableList;
	private TitleBarView titleBar;

	private HttpRequestManager httpClient;

	BaseExpandableAdapter<ZixunRecordEntity> recordAdapter;

	/**
	 * Rows per page for both groups, read from resources in initData; it is 0 until then.
	 */
	int pageSize = 0;

	CustomProgressDialog progressDialog = null;
	long lastRefreshTime = -1;

	View.OnClickListener clickListener = new ClearHistoryClickListener(this);
	/**
	 * Last pages requested for the in-progress and history groups. Load-more raises the matching
	 * one before sending, and pull-down resets both to 0.
	 */
	int currentPage = 0;
	int historyPage = 0;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_zixun_mine);
		titleBar = findView(R.id.titleBarView);
		refreshList = findView(R.id.refreshview_expandablelist);
		expandableList = refreshList.getRefreshableView();
	}

	@Override
	protected void initData() {
		pageSize = resources.getInteger(R.integer.cat_zixun_record_list_each_page_num);
		httpClient = new HttpRequestManager(context);
		//设置事件监听
		refreshList.setOnRefreshListener(this);

		// Two empty groups are built up front so group 0 and group 1 exist before any data
		// arrives.
		List<List<ZixunRecordEntity>> list = new ArrayList<>();
		list.add(new ArrayList<ZixunRecordEntity>());
		list.add(new ArrayList<ZixunRecordEntity>());
		refreshList.setLoadViewVisibleListener(new ZixunMinePullRefreshListener(this));
		expandableList.setGroupIndicator(null);
		expandableList.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
		expandableList.setCacheColorHint(resources.getColor(android.R.color.transparent));//透明cacheColorHint
		expandableList.setSelector(resources.getDrawable(R.drawable.drawable_white));
		expandableList.setDividerHeight(DensityUtils.dip2px(15.0F));
		expandableList.setDivider(resources.getDrawable(R.drawable.ic_expand_division_group));
		expandableList.setChildDivider(resources.getDrawable(R.drawable.ic_expand_division));
		recordAdapter = new ZixunRecordAdapter(this, context, expandableList, list, R.layout.ex_lv_group_item_mine,
			R.layout.ex_lv_group_item_mine_child);
		recordAdapter.setLoadMoreListener(this);
		expandableList.setAdapter(recordAdapter);
		expandableList.setOnChildClickListener(this);
		expandableList.setOnGroupExpandListener(this);

		titleBar.setTopBarClickListener(this);

		//首次进入自动刷新
		refreshList.doPullRefreshing(true, 100L);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
		// Opens merchant selection to start a new consultation, without waiting for a result.
		startActivity(new Intent(context, ChooseMerchantActivity.class));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(context, ZixunDetailActivity.class);
		// The group and child positions index straight into the adapter's group lists.
		ZixunRecordEntity entity = recordAdapter.getGroups().get(groupPosition).get(childPosition);
		Bundle bundle = new Bundle();
		bundle.putString("zixun_id", entity.requestid);
		bundle.putString("zixun_title", entity.title);
		bundle.putString("zixun_content", entity.question);
		intent.putExtra("zixun", bundle);
		startActivity(intent);
		// Returning false reports the click as not consumed.
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	protected void onDestroy() {
		// Cancels requests still pending on httpClient when the activity is destroyed.
		if (httpClient != null) {
			httpClient.cancelAll();
			httpClient = null;
		}
		super.onDestroy();
	}

	/**
	 * 分页加载资讯记录
	 * @param nowNum     正在进行中资讯每页数
	 * @param nowPage    加载正在进行中资讯页数
	 * @param historyNum 历史记录资讯每页数
	 * @param historyPage 加载历史记录资讯页数
	 * @param isRefresh 是否为下拉刷新
	 */
	private void loadRecords(int nowNum, int nowPage, int historyNum, int historyPage, boolean isRefresh, boolean now) {
		Map<String, String> params = new HashMap<>();
		params.put("username", UserPrefs.getStringValue("username"));
		// The two flags decide which groups are filled. Refresh (true, false) sends pageSize for
		// both. In-progress load-more (false, true) sends nownum=pageSize and historynum=0.
		// History load-more (false, false) sends nownum=0 and historynum=pageSize.
		params.put("nownum", String.valueOf(isRefresh || now ? nowNum : 0));
		params.put("nowpage", String.valueOf(nowPage));
		params.put("historynum", String.valueOf(!isRefresh && now ? 0 : historyNum));
		params.put("historypage", String.valueOf(historyPage));
		httpClient.postSimple(ApiUrls.getAdvisoryListUrl, params,
			new ZixunRecordCallback(this, ZixunRecordListDto.class, isRefresh, now));
	}

	/**
	 * 清空记录
	 */
	final void clearHistory() {
		// Shows a progress dialog, kept in progressDialog, before posting the clear request for
		// the stored username.
		progressDialog = CustomProgressDialog.show(context, resources.getString(R.string.clearing_history_record),
			false, null);
		Map<String, String> params = new HashMap<>();
		params.put("username", UserPrefs.getStringValue("username"));
		httpClient.postSimple(ApiUrls.clearAdvisoryUrl, params, new ClearHistoryCallback(this));
	}

	@Override
	public void onLoadMore(LoadMoreView view, int groupPosition) {
		// The load-more row is switched to LOADING before the request. Because of the
		// pre-increment, the first load-more after a refresh asks for page 1.
		recordAdapter.setLoadMoreState(view, groupPosition, LoadMoreState.LOADING);
		if (groupPosition == 0) {
			//加载新的记录列表，当前在进行中tab
			loadRecords(pageSize, ++currentPage, pageSize, 0, false, true);
		} else {
			//加载新的记录列表，当前在历史记录tab
			loadRecords(pageSize, 0, pageSize, ++historyPage, false, false);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Both page counters are reset to 0 inside the call, and the refresh flag makes
		// loadRecords request both groups.
		loadRecords(pageSize, currentPage = 0, pageSize, historyPage = 0, true, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

	}
}
