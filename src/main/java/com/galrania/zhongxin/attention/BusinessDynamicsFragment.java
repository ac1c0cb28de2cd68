/*
 * Shows updates from the merchants the user follows in a pull-to-refresh list, opens a merchant's
 * detail on tap and lets the user stop following one. createView builds the list, its empty view
 * and a DynamicsAdapter, and starts the first load at once only when the StatusProvider reports 1;
 * otherwise refresh does it later. loadDynamics asks for ten rows per page in one of three modes:
 * 1 for a first or retried load behind the loading view, 2 for pull-down and 3 for pull-up. It
 * passes the mode and page to DynamicsLoadHandler, and LastUpdatedListener reads lastUpdateTime
 * for the header label.
 */
package com.galrania.zhongxin.attention;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.CompanyDynamicsDTO;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.listener.StatusProvider;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家动态
 * 
 */
public class BusinessDynamicsFragment extends BaseFragment<HomeView> implements
		View.OnClickListener, AdapterView.OnItemClickListener,Refreshable,
		PullToRefreshListener<ListView> {

	
	protected static final String TAG = BusinessDynamicsFragment.class
			.getSimpleName();

	private ListView listView;
	/**
	 * Created in createView with no items; refresh treats a null or empty item list as the signal
	 * to load.
	 */
	BaseListAdapter<MerchantEntity> adapter;

	CustomProgressDialog loadingDialog;
	LoadingView statusView;
	PullToRefreshListView refreshListView;
	/**
	 * Zero-based page of the last request: reset to 0 for a reload and raised by one before each
	 * pull-up request.
	 */
	int pageIndex = 0;
	/**
	 * -1 until a time is recorded; clearData puts it back, and LastUpdatedListener formats it into
	 * the pull-down header label.
	 */
	long lastUpdateTime = -1;
	/**
	 * While true, refresh returns without starting another first-page load; pull-down and pull-up
	 * don't check it.
	 */
	boolean isLoading = false;
	private StatusProvider statusProvider=null;

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent because BaseFragment caches this view and detaches it from any
		// old parent on each onCreateView.
		View v = inflater.inflate(R.layout.frag_bussiness_dynamics, null);
		refreshListView = (PullToRefreshListView) v
				.findViewById(R.id.lv_business_dynamics);
		statusView = new LoadingView(context, refreshListView);

		statusView.setOnClickListener(this);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView
				.setLoadViewVisibleListener(new LastUpdatedListener(this));
		listView = refreshListView.getRefreshableView();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setDivider(resources.getDrawable(R.drawable.ic_division_gray0));
		listView.setSelector(R.drawable.listview_item_common_selector);

		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(R.string.dynamics_merchant_data_null);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		emptyView.setClickable(true);
		emptyView.setFocusable(true);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		adapter = new DynamicsAdapter(this,getActivity(), null,
				R.layout.listview_item_business_dyn);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Status 1 means the page is visible, so a page that isn't shown waits for refresh to be
		// called.
		if(this.statusProvider!=null && this.statusProvider.getStatus()==1){
			this.refresh();
		}
		return v;
	}
	
	@Override
	public void refresh() {
		// Loads only when the adapter has no rows: with ten rows shown this does nothing, and a
		// reload needs pull-down.
		if (!(adapter.getItems() != null && !adapter.getItems().isEmpty())) {
			if (isLoading){
				return;
			}
			isLoading = true;
			pageIndex = 0;
			loadDynamics(0, 10,1);
		}
		
	}

	/**
	 * 设置 状态提供者
	 * @param sp
	 */
	public void setStatusProvider(StatusProvider sp){
		this.statusProvider=sp;
	}
	
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		loadDynamics(0, 10,2);
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: after the first page (0), the first pull-up asks for page 1 and the next
		// for page 2.
		loadDynamics(++pageIndex, 10,3);
	}

	@Override
	public void clearData() {
		if (adapter != null) {
			adapter.setItems(null);
		}
		lastUpdateTime = -1;
	}

	@Override
	public void onClick(View v) {
		// Only the view with id 19 is handled, and it reloads page 0 only while the status view's
		// current status is 1.
		switch (v.getId()) {
		case 19: {
			if (statusView.getCurStatus() == 1) {
				pageIndex = 0;
				loadDynamics(0, 10,1);
			}
			break;
		}
		}
	}

	/**
	 * Posts username, page, num and cityid. For example, page 2 with num 10 asks for the third
	 * block of ten. The mode and page go to DynamicsLoadHandler.
	 */
	private void loadDynamics(int page, int num,int loadMode ) {
		// 显示加载页
		if(loadMode==1){
			if(!statusView.isShown()){
				statusView.showView(false);
			}
			statusView.setStatus(0);
		}
		
		Map<String, String> params = new HashMap<String, String>();
		// The application's user and city entities must already be set, since their fields are
		// read without checks.
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		params.put("page", String.valueOf(page));
		params.put("num", String.valueOf(num));
		params.put("cityid", ZhongXinApplication.getInstance().getCityEntity().cityid+"");
		host.getRequester().postSimple(ApiUrls.companyDynamicUrl, params,
				new DynamicsLoadHandler(this,
						CompanyDynamicsDTO.class,loadMode,page));
	}

	@Override
	public void onDestroy() {
		// Dropping the cached view makes BaseFragment call createView again when this fragment's
		// view is next needed.
		rootView = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, MerchantDetailActivity.class);
		MerchantEntity entity = adapter.getItem(position);
		intent.putExtra("company_id", entity.companyid);
		startActivity(intent);
	}

	/**
	 * Shows a non-cancelable progress dialog and posts the attentionid of the row at this
	 * position. DynamicRemoveHandler gets the same position.
	 */
	void cancelAttention(int position) {
		// listView is null until createView has run, and a position at or beyond the row count is
		// dropped silently.
		if (listView == null || listView.getCount() <= position) {
			return;
		}
		this.loadingDialog = CustomProgressDialog.show(context, getString(R.string.attention_cancel_ing),false, null);
		MerchantEntity entity = adapter.getItem(position);
		Map<String, String> params = new HashMap<String, String>();
		params.put("attentionid", String.valueOf(entity.attentionid));
		host.getRequester().postSimple(ApiUrls.delAttentionUrl, params,
				new DynamicRemoveHandler(this,position));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinding every row reapplies the guest check in DynamicsAdapter.bindView, so the cancel
		// buttons follow the current user.
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}
