/*
 * Lets the user pick merchants for a consultation and hands the checked ones to
 * ZixunPublishActivity through the title bar's right button. A category grid loads first. The
 * category at cacheCategoryPos and the page in mPageIdx drive a paged merchant list whose rows are
 * checked in multi-choice mode, and pull-to-refresh, paging and retry all reuse those two values.
 * The Button opens and closes the grid with a height animation, hiding the count and confirm views
 * while it is open. Every request here goes through mHttpRequestManager. A result with code 3
 * re-checks the merchants it returns.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.CategotyDTO;
import com.galrania.zhongxin.dto.MerchantDTO;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.helper.ListViewHelper;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择商家activity
 */
public class ChooseMerchantActivity extends BaseActivity implements View.OnClickListener,
	TitleBarActionListener, PullToRefreshListener<ListView> {

	protected final static String TAG = ChooseMerchantActivity.class.getSimpleName();

	ListView mMerchantList;//商家列表
	PullToRefreshListView mRefreshList;
	BaseListAdapter<MerchantEntity> mMerchantAdapter;//商家适配器
	BaseListAdapter<CategorieEntity> mCategoryAdapter;
	GridView mCategoryGrid;//选择品类控件

	private Button mListSort;//分类控件
	private TitleBarView mTitleBar;

	LoadingView mStatusView;

	TextView mIndustryTv;//行业分类
	TextView mCountTv;//已选商家数量
	private TextView mConfirmTv;//确定按钮

	private ValueAnimator mSortAnimator;
	private boolean isSortExpanded = false;

	private HttpRequestManager mHttpRequestManager;
	boolean categoriesLoaded = false;

	//选中思路：每次清空所有选中，列表联动完毕后记录每个元素checked状态，根据索引选中对应item

	long lastRefreshTime = -1;//最后刷新时间, -1 = 从未
	/**
	 * Grid position of the selected category, or -1 when none. While it is -1, pull gestures
	 * finish at once with no request; otherwise retry and paging read the category id from this
	 * position.
	 */
	int cacheCategoryPos = -1;

	/**
	 * Zero-based page last requested: pull-down resets it to 0 and pull-up raises it, so after two
	 * pull-ups it is 2.
	 */
	int mPageIdx;
	/**
	 * Data from the last result with code 3; startPublish copies its label and content extras
	 * forward so they survive another round trip.
	 */
	private Intent mIntent;
	/**
	 * One listener instance is added to each new animator, so expand and collapse drive the grid
	 * height the same way.
	 */
	private ValueAnimator.AnimatorUpdateListener sortAnimatorListener = new ChooseMerchantHeightListener(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_add_business);
		mTitleBar = (TitleBarView)findViewById(R.id.titleBarView);
		mTitleBar.setTitleText(R.string.choose_zixun_merchant);
		mTitleBar.setTopBarClickListener(this);

		mListSort = (Button) findViewById(R.id.btn_business_sort);

		mIndustryTv = (TextView) findViewById(R.id.tv_industry);
		mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
		mCountTv = (TextView) findViewById(R.id.tv_count);

		mCategoryGrid = (GridView) findViewById(R.id.gv_add_business);
		mRefreshList = (PullToRefreshListView) findViewById(R.id.lv_sort_list);
		mRefreshList.setVisibility(View.GONE);
		mRefreshList.setLoadViewVisibleListener(new ChooseMerchantRefreshListener(this));
		mMerchantList = mRefreshList.getRefreshableView();
		mMerchantList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mMerchantList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mMerchantList.setSelector(R.drawable.listview_item_common_selector);

		// The empty view is added to the list's parent by hand because setEmptyView only toggles a
		// view already in the hierarchy; it starts GONE and shows when the adapter has no rows.
		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(R.string.merchant_null_by_category);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)mMerchantList.getParent()).addView(emptyView);
		mMerchantList.setEmptyView(emptyView);

		mRefreshList.setOnRefreshListener(this);
		// Both adapters start with a null data list and are attached in initData.
		mCategoryAdapter = new CategoryAdapter(this, this, null, R.layout.gridview_item_add_business);
		mMerchantAdapter = new MerchantAdapter(this, context, null, R.layout.listview_item_zixun_add_business);
	}

	@Override
	protected void initData() {

		mHttpRequestManager = new HttpRequestManager(context);
		mStatusView = new LoadingView(context, findViewById(R.id.ll_container));
		mStatusView.showView(false);

		mStatusView.setOnClickListener(this);
		mListSort.setOnClickListener(this);
		mCategoryGrid.setAdapter(mCategoryAdapter);

		// Categories load first because merchants are requested by a category id taken from this
		// grid.
		loadCategories();

		mCategoryGrid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		mCategoryGrid.setNumColumns(4);
		mCategoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));

		mMerchantList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mMerchantList.setAdapter(mMerchantAdapter);
		mMerchantList.setOnItemClickListener(new MerchantItemClickListener(this));
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
		// At least one checked row is needed before publishing; otherwise only a toast is shown.
		if (getCheckedMerchants().size() > 0) {
			startPublish();
		} else {
			ToastUtil.showToast(context, R.string.merchant_selected_is_null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 is handled, whatever the request code.
		switch(resultCode) {
			case 3:
				mIntent = data;
				//同步选中返回的商家
				ArrayList<MerchantEntity> merchantEntities = (ArrayList<MerchantEntity>)
					data.getSerializableExtra("company");
				// All checks are cleared first so rows unchecked on the returned screen also end
				// up unchecked here.
				clearCheckedItems();
				mMerchantAdapter.notifyDataSetChanged();
				for (int i = 0; i < merchantEntities.size(); ++i) {
					MerchantEntity entity = merchantEntities.get(i);
					// With the loading footer shown, the list count includes that footer row, so
					// one is subtracted to keep j within merchant rows; 15 merchants plus footer
					// gives 16, scanned as 15.
					int count = mRefreshList.isFooterShown() ? mMerchantList.getCount() - 1 : mMerchantList.getCount();
					for (int j = 0; j < count; j++) {
						MerchantEntity item = mMerchantAdapter.getItem(j);
						// Matching is by companyid against every loaded row, so a returned
						// merchant not on a loaded page stays unchecked; 3 returned merchants
						// against 15 rows make 45 comparisons.
						if (entity.companyid == item.companyid) {
							mMerchantList.setItemChecked(j, true);
						}
					}
				}
				// The label is rebuilt from the list's checked count, so it counts only returned
				// merchants that matched loaded rows.
				mCountTv.setText(String.valueOf(mMerchantList.getCheckedItemCount()));
				mMerchantAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_business_sort:
				//展开收缩分类选择列表
				if (!isSortExpanded) {
					expandSortPanel();
				} else {
					collapseSortPanel();
				}
				break;

			// The logo container's tag holds the company id; with no tag nothing opens.
			case R.id.ll_logo_container:
				Integer id = (Integer) v.getTag();
				if (id != null) {
					Intent intent = new Intent(context, MerchantDetailActivity.class);
					intent.putExtra("company_id", id);
					startActivity(intent);
				}
				break;

			// Acts only when the status view's current status is 1. It reloads merchants for the
			// cached category and current page once categories have loaded, and reloads categories
			// otherwise.
			case 19:
				if (mStatusView.getCurStatus() == 1) {
					if (categoriesLoaded) {
						loadMerchants(mCategoryAdapter.getItem(cacheCategoryPos).categoryid, mPageIdx, 1);
					} else {
						loadCategories();
					}
				}
				break;

			default:
				break;

		}
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled and the manager dropped before the activity goes away.
		if (mHttpRequestManager != null) {
			mHttpRequestManager.cancelAll();
			mHttpRequestManager = null;
		}
		// Cancelling the animator stops its listener from resizing the grid after destroy.
		if (mSortAnimator != null) {
			mSortAnimator.cancel();
			mSortAnimator = null;
		}
		super.onDestroy();
	}

	/**
	 * 加载某品类对应的商家列表
	 * @param categoryid
	 * @param page
	 */
	final void loadMerchants(int categoryid, int page, int type) {
		// Type 1 is the full load that shows the status view in status 0. Types 2 and 3 come from
		// pull-down and pull-up and leave it alone. Type and page are both passed on to
		// MerchantLoadCallback.
		if (type == 1) {
			if (!mStatusView.isShown()) {
				mStatusView.showView(false);
			}
			mStatusView.setStatus(0);
		}
		Map<String, String> params = new HashMap<>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		params.put("categoryid", String.valueOf(categoryid));
		params.put("page", String.valueOf(page));
		// Page size is fixed at 15 rows.
		params.put("num", String.valueOf(15));
		mHttpRequestManager.postSimple(ApiUrls.companyAttentionUrl, params,
			new MerchantLoadCallback(this, MerchantDTO.class, type, page));
	}

	/**
	 * Clears by adapter count, not list count, so a footer row is never touched; does nothing
	 * before the adapter exists.
	 */
	final void clearCheckedItems() {
		if (mMerchantAdapter != null) {
			int count = mMerchantAdapter.getCount();
			for (int i = 0; i < count; i++) {
				mMerchantList.setItemChecked(i, false);
			}
		}
	}

	private void startPublish() {
		Intent input = new Intent(context, ZixunPublishActivity.class);
		input.putExtra("selected_merchant_list", getCheckedMerchants());
		if (mIntent != null) {
			input.putExtra("label", mIntent.getStringExtra("label"));
			input.putExtra("content", mIntent.getStringExtra("content"));
		}
		startActivityForResult(input, 2);
	}

	/**
	 * List position i is read as adapter item i, so checked positions map straight to merchants;
	 * the result is a new list, empty when nothing is checked.
	 */
	private ArrayList<MerchantEntity> getCheckedMerchants() {
		ArrayList<MerchantEntity> list = new ArrayList<>();
		int count = mMerchantAdapter.getCount();
		for (int i = 0; i < count; ++i) {
			if (mMerchantList.isItemChecked(i)) {
				list.add(mMerchantAdapter.getItems().get(i));
			}
		}
		return list;
	}

	/**
	 * 展开商家分类选择面板
	 */
	final void expandSortPanel() {
		mConfirmTv.setVisibility(View.GONE);
		mCountTv.setVisibility(View.GONE);
		isSortExpanded = true;

		// A running animation is cancelled so two animators never drive the height at once. The
		// new one starts from the current height, so an interrupted collapse grows from where it
		// stopped.
		if (mSortAnimator != null) {
			mSortAnimator.cancel();
		}
		// The end height is the grid's full content height from ListViewHelper.getGridHeight,
		// reached over 300 ms with deceleration.
		mSortAnimator = ValueAnimator.ofInt(mCategoryGrid.getHeight(), ListViewHelper.getGridHeight(mCategoryGrid));
		mSortAnimator.setDuration(300);
		mSortAnimator.setInterpolator(new DecelerateInterpolator());
		mSortAnimator.addUpdateListener(sortAnimatorListener);
		mSortAnimator.start();
	}

	/**
	 * 收缩商家分类选择面板
	 */
	final void collapseSortPanel() {
		mConfirmTv.setVisibility(View.VISIBLE);
		mCountTv.setVisibility(View.VISIBLE);

		isSortExpanded = false;
		if (mSortAnimator != null) {
			mSortAnimator.cancel();
		}
		// Collapse animates from the current height down to 0.
		mSortAnimator = ValueAnimator.ofInt(mCategoryGrid.getHeight(), 0);
		mSortAnimator.setDuration(300);
		mSortAnimator.setInterpolator(new DecelerateInterpolator());
		mSortAnimator.addUpdateListener(sortAnimatorListener);
		mSortAnimator.start();
	}

	/**
	 * 加载输入类别列表
	 */
	private void loadCategories() {
		// The status view is shown in status 0 while categories load, even if it was hidden.
		if (!mStatusView.isShown()) {
			mStatusView.showView(false);
		}
		mStatusView.setStatus(0);

		Map<String, String> params = new HashMap<>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		CityEntity city = ZhongXinApplication.getInstance().getCityEntity();
		// cityid is sent only when a city entity is set.
		if (city != null) {
			params.put("cityid", String.valueOf(city.cityid));
		}
		mHttpRequestManager.postSimple(ApiUrls.categoryUrl, params,
			new CategoryLoadCallback(this, CategotyDTO.class));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no category chosen there is nothing to load, so the refresh is marked complete at
		// once.
		if (cacheCategoryPos == -1) {
			mRefreshList.onPullDownRefreshComplete();
		} else {
			int categoryId = mCategoryAdapter.getItem(cacheCategoryPos).categoryid;
			// Pull-down restarts at page 0 and loads with type 2.
			mPageIdx = 0;
			loadMerchants(categoryId, mPageIdx, 2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (cacheCategoryPos == -1) {
			mRefreshList.onPullUpRefreshComplete();
		} else {
			int categoryId = mCategoryAdapter.getItem(cacheCategoryPos).categoryid;
			// Pull-up asks for the next page with type 3, and mPageIdx is raised before the
			// response arrives.
			mPageIdx++;
			loadMerchants(categoryId, mPageIdx, 3);
		}
	}
}
