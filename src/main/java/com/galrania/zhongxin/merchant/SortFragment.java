/*
 * Merchant list tab that reloads whenever the category argument or the application's city changes,
 * then pages through merchants by city, category and area. onResume detects those changes,
 * finishRefresh cancels pending requests and closes both refresh states, and a pull refresh leads
 * to onPullDownToRefresh, which resets paging and requests page 0; onPullUpToRefresh asks for the
 * next page. Replies go to MerchantLoadCallback, which is given this fragment and the page number.
 * The title bar's right button opens a district popup whose selection and dismissal go to
 * listeners that are also given this fragment.
 */
package com.galrania.zhongxin.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.CategotyMerchantDTO;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.DistrictEntity;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.AdverstHorizonalScroll;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类：按分类（首页分类导航传入 category_id）和区域分页显示商家，列表头部为广告栏
 */
public class SortFragment extends BaseFragment<HomeView> implements TitleBarActionListener,
		AdapterView.OnItemClickListener, LoadViewVisibleListener, PullToRefreshListener<ListView> {
	final String TAG = SortFragment.class.getSimpleName();

	//每页请求的数量
	private final int pageSize = 10;
	TitleBarView titleBar;
	PullToRefreshListView pullRefreshList;
	LoadingView statusLayout;
	BaseListAdapter<MerchantEntity> merchantAdapter;
	AdHeader adHeader;
	DistrictPopup districtPopup;
	private HttpRequestManager requester;
	/**
	 * Starts at -1; onStateChanged formats it as the header's last-updated label whenever the
	 * header appears.
	 */
	long lastUpdateTime = -1;
	/**
	 * Last requested page: pull-down resets it to 0 and each scroll load pre-increments it, so
	 * after a refresh the first scroll load asks for page 1.
	 */
	int pageIndex = 0;
	/**
	 * 当前区域，0 为全部
	 */
	int areaId = 0;
	/**
	 * 当前分类，0 为全部；-1 表示还未加载
	 */
	private int categoryId = -1;
	/**
	 * 已加载的城市；-1 表示还未加载
	 */
	private int cityId = -1;

	public SortFragment() {
		super();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_sort, container, false);
		titleBar = (TitleBarView) rootView.findViewById(R.id.titleBarView);
		titleBar.setTopBarClickListener(this);
		titleBar.setRightTitleText(R.string.all);

		pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.refreshview_listview);
		// Paging comes from scroll loading at the end of the list, not from a pull-up gesture.
		pullRefreshList.setPullLoadEnabled(false);
		pullRefreshList.setScrollLoadEnabled(true);
		pullRefreshList.setOnRefreshListener(this);
		pullRefreshList.setLoadViewVisibleListener(this);

		ListView listView = pullRefreshList.getRefreshableView();
		View headerView = inflater.inflate(R.layout.layout_sort_ad_header, null);
		// 广告栏为不可选的列表头部，所以 onItemClick 的位置要减一
		listView.addHeaderView(headerView, null, false);
		adHeader = new AdHeader((AdverstHorizonalScroll) headerView.findViewById(R.id.ahs_adv));
		// Starts with no items; the field keeps the adapter so onItemClick can read its current
		// list.
		listView.setAdapter(merchantAdapter = new MerchantAdapter(context, null, R.layout.listview_item_search_result));
		listView.setOnItemClickListener(this);

		statusLayout = new LoadingView(context, pullRefreshList);
		requester = new HttpRequestManager(context);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// MainActivity.showPage puts the category chosen on the home page into this tab's arguments
		int id = getArguments() != null ? getArguments().getInt("category_id", 0) : 0;
		int city = ZhongXinApplication.getInstance().getCityEntity().cityid;
		if (city != cityId) {
			// 城市变了：区域回到全部
			cityId = city;
			areaId = 0;
			titleBar.setRightTitleText(R.string.all);
			// Forcing -1 makes the category check below differ for any passed id, so a city change
			// reloads even when the category is unchanged.
			categoryId = -1;
		}
		if (id != categoryId) {
			categoryId = id;
			// Cancels requests still running for the previous category and closes both refresh
			// states before the new refresh starts.
			finishRefresh();
			pullRefreshList.doPullRefreshing(true, 100);
		}
	}

	@Override
	public void onDestroy() {
		// requester is only created in createView, so it is still null if the view was never
		// created.
		if (requester != null) {
			requester.cancelAll();
		}
		super.onDestroy();
	}

	/**
	 * 取消进行中的请求并结束刷新状态
	 */
	final void finishRefresh() {
		requester.cancelAll();
		pullRefreshList.onPullDownRefreshComplete();
		pullRefreshList.onPullUpRefreshComplete();
	}

	private void loadMerchants(int page) {
		Map<String, String> params = new HashMap<String, String>();
		// The city is read from the application at request time, not from cityId, so it follows
		// the current city even between resumes.
		params.put("cityid", String.valueOf(ZhongXinApplication.getInstance().getCityEntity().cityid));
		params.put("categoryid", String.valueOf(categoryId));
		params.put("areaid", String.valueOf(areaId));
		params.put("page", String.valueOf(page));
		params.put("num", String.valueOf(pageSize));
		// getUserEntity must return a non-null user here, otherwise this line throws.
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		// The callback gets the requested page as a value, since pageIndex may change again before
		// the reply arrives.
		requester.postSimple(ApiUrls.companiesByCategoryUrl, params,
				new MerchantLoadCallback(this, CategotyMerchantDTO.class, page));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		loadMerchants(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMerchants(++pageIndex);
	}

	@Override
	public void onStateChanged(LoadingLayout layout, boolean visible) {
		// 头部组件显示时更新刷新时间
		if (layout == pullRefreshList.getHeaderLoadingLayout() && visible) {
			pullRefreshList.setLastUpdatedLabel(TimeUtil.formatRelativeTime(lastUpdateTime));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MerchantEntity merchant = merchantAdapter.getItems().get(position - 1);
		Intent intent = new Intent(context, MerchantDetailActivity.class);
		intent.putExtra("company_id", merchant.companyid);
		startActivity(intent);
	}

	@Override
	public void onLeftButtonClick() { }

	@Override
	public void onRightButtonClick() {
		// 显示区域层：第一项为全部，其后为当前城市的区域
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.layout_gridview_district_popwindow, null);
		ArrayList<DistrictEntity> districts = new ArrayList<DistrictEntity>();
		// Area id 0 stands for all areas and matches areaId's default, so with no area chosen
		// positionOf(0) finds this entry at index 0.
		districts.add(new DistrictEntity(0, resources.getString(R.string.all), ""));
		CityEntity city = ZhongXinApplication.getInstance().getCityEntity();
		// A city without areas still gets the single all entry.
		if (city.areas != null) {
			districts.addAll(city.areas);
		}
		districtPopup = new DistrictPopup(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, districts, popupView, areaId);
		districtPopup.setOnDismissListener(new PopupDismissListener(this));
		districtPopup.setListener(new DistrictSelectListener(this));
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.8f;
		getActivity().getWindow().setAttributes(lp);
		districtPopup.showAsDropDown(titleBar, 0, 0);
		titleBar.getRightImageView().setImageResource(R.drawable.ic_arrow_20_white_up);
	}
}
