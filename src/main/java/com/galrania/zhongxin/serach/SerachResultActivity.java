/*
 * Shows merchants matching the keyword passed by the search screen, in a pull-to-refresh list
 * loaded ten at a time. Pulling down resets pageIndex to 0 and reloads, and pulling up requests
 * the next page. SearchResultCallback fills the adapter and corrects pageIndex. initData starts
 * the first load with a programmatic pull-down, an empty keyword closes the screen, and tapping a
 * row opens the merchant's detail screen.
 */
package com.galrania.zhongxin.serach;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.TimeUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.SearchResultDTO;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果列表
 */
public class SerachResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TitleBarActionListener, LoadViewVisibleListener,
		PullToRefreshListener<ListView> {
	/**
	 * Log tag that SearchResultCallback uses when printing responses.
	 */
	final String TAG = SerachResultActivity.class.getSimpleName();

	/**
	 * Page size, sent as the num parameter of each request.
	 */
	private final int maxItems = 10;
	private ListView refreshableListView = null;
	PullToRefreshListView listView;
	BaseListAdapter<MerchantEntity> resultAdapter;
	private TitleBarView titleBar;
	/**
	 * Time of the last OK first-page load, shown in the pull-down header. It stays -1 until such a
	 * load completes.
	 */
	long lastRefreshTime = -1;
	/**
	 * View-count threshold for the recommend badge, read from resources in initData.
	 * SearchResultAdapter compares each merchant's pv against it.
	 */
	int pvLimit = 0;

	private String keyword;
	/**
	 * 页索引
	 */
	int pageIndex = 0;

	/**
	 * Posts one page request with the city, page, size, keyword and current user. The page number
	 * also goes to the callback, so it knows whether to replace the list or append to it.
	 */
	private void searchMerchants(String keyword, int maxItems, int pageIndex) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("cityid",
				String.valueOf(ZhongXinApplication.getInstance().getCityEntity().cityid));
		postData.put("page", String.valueOf(pageIndex));
		postData.put("num", String.valueOf(maxItems));
		postData.put("searchcontent", keyword);
		postData.put("username",ZhongXinApplication.getInstance().getUserEntity().username);
		new HttpRequestManager(context)
				.postSimple(
						ApiUrls.searchingUrl,
						postData,
						new SearchResultCallback(this,SearchResultDTO.class,pageIndex));
	}

	@Override
	public void onStateChanged(LoadingLayout layout, boolean shown) {
		// Only the header loading layout updates its label; the footer layout is ignored.
		if (layout == listView.getHeaderLoadingLayout()) {
			/*
			 * 下拉刷新时，刷新时间显示
			 */
			if (shown) {
				listView.setLastUpdatedLabel(TimeUtil
						.formatRelativeTime(lastRefreshTime));
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		// Resetting to 0 makes the next pull-up ask for page 1 again.
		pageIndex = 0;
		searchMerchants(keyword, maxItems, pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		// The counter advances before the request. SearchResultCallback steps it back when a later
		// page comes back empty or fails.
		searchMerchants(keyword, maxItems, ++pageIndex);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_serach_result);
		titleBar = findView(R.id.titleBarView);
		listView = findView(R.id.refreshview_listview);
		// The inner ListView is kept so that initData can set up its empty view, selector and
		// adapter.
		refreshableListView = listView.getRefreshableView();
	}

	@Override
	protected void initData() {
		keyword = getIntent().getStringExtra("searchcontent");
		// With no keyword there is nothing to search, so the screen closes and no request is sent.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showToast(context, R.string.invalid_keyword);
			ActivityStack.getInstance().finishTopActivity();
		} else {
			pvLimit = resources.getInteger(R.integer.pv_limit_line);
			// The title is the key string formatted with the keyword.
			titleBar.setTitleText(resources.getString(R.string.key, keyword));
			titleBar.setTopBarClickListener(this);
			listView.setOnRefreshListener(this);
			listView.setScrollLoadEnabled(true);
			listView.setLoadViewVisibleListener(this);
			// AdapterView.setEmptyView only toggles visibility and does not add the view to the
			// layout. This TextView is therefore added to the inner list's parent and starts
			// hidden.
			TextView textView = new TextView(context);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			textView.setText(R.string.empty);
			textView.setGravity(Gravity.CENTER);
			textView.setVisibility(View.GONE);
			textView.setClickable(true);
			textView.setFocusable(true);
			((ViewGroup) refreshableListView.getParent()).addView(textView);
			refreshableListView.setEmptyView(textView);
			refreshableListView.setDividerHeight(1);
			refreshableListView.setSelector(resources.getDrawable(R.drawable.listview_item_common_selector));
			refreshableListView.setCacheColorHint(resources.getColor(android.R.color.transparent));
			refreshableListView.setOnItemClickListener(this);
			// The adapter starts with null items, and SearchResultCallback fills it through
			// setItems and appendItems.
			refreshableListView.setAdapter(resultAdapter = new SearchResultAdapter(this,context, null,R.layout.listview_item_search_result));
			// Triggers the list's pull-down refresh in code; nothing else in this screen requests
			// the first page.
			listView.doPullRefreshing(true, 100L);
		}
	}
	
	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, MerchantDetailActivity.class);
		// Looks up the tapped merchant by position in the adapter's items and passes its id as
		// company_id.
		intent.putExtra("company_id", resultAdapter.getItems().get(position).companyid);
		startActivity(intent);
	}

}
