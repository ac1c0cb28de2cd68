/*
 * Lets the user follow merchants: a collapsible category grid picks a category, and a
 * pull-to-refresh multi-choice list shows that category's merchants, ten per page. initViews finds
 * the views and builds both adapters. initData must run after it, because it attaches adapters and
 * listeners to those views and starts loadCategories. Picking a category in
 * CategoryItemClickListener sets page to 0 and calls loadMerchants, and pulls then reload page 0
 * or request the next page. The right title button posts the checked company ids through
 * submitMerchants, while the listeners and callbacks in this package read and write the
 * package-private fields directly.
 */
package com.galrania.zhongxin.attention;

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
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.HashMap;
import java.util.Map;

/***
 * 添加所关注的商家
 * 
 */
public class AddMerchantActivity extends BaseActivity implements
	View.OnClickListener, TitleBarActionListener,
	PullToRefreshListener<ListView> {

    protected static final String TAG = AddMerchantActivity.class
	    .getSimpleName();

    private HttpRequestManager requestManager;

    GridView categoryGrid;

    BaseListAdapter<CategorieEntity> categoryAdapter;

    ListView merchantList;

    BaseListAdapter<MerchantEntity> merchantAdapter;

    TextView industryLabel, confirmLabel, countLabel;

    private Button sortButton;

    private TitleBarView titleBar;

    PullToRefreshListView pullRefreshList;

    LoadingView statusView;

    CustomProgressDialog progressDialog;

    /**
     * Position of the chosen category in categoryAdapter; it is -1 until a tile is tapped, and
     * while it is -1 a pull only ends the refresh.
     */
    int selectedCategory = -1;

    private ValueAnimator heightAnimator;

    /**
     * True while the grid is expanded or expanding; the sort button uses it to pick
     * showCategoryGrid or hideCategoryGrid.
     */
    private boolean sortExpanded = false;

    boolean categoriesLoaded = false;

    /**
     * Time shown by RefreshLabelListener on the pull-down header; -1 until it is set.
     */
    long lastUpdateTime = -1;

    /**
     * Page of merchants last requested, with 0 as the first page.
     */
    int page;

    /**
     * Both the show and hide animations use this one listener, which writes each animated value
     * into the grid's layout height.
     */
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener = new GridHeightUpdateListener(this);

    final void loadMerchants(final int categoryId, final int page,
	    final int loadType) {

	// Load type 1 is a full load that brings up the status view in status 0; types 2 and 3 come
	// from pull-down and pull-up, which have their own indicators.
	if (loadType == 1) {
	    if (!statusView.isShown()) {
		statusView.showView(false);
	    }
	    statusView.setStatus(0);
	}

	Map<String, String> params = new HashMap<String, String>();
	params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
	params.put("categoryid", String.valueOf(categoryId));
	params.put("page", String.valueOf(page));
	params.put("num", String.valueOf(10));

	requestManager.postSimple(ApiUrls.companyAttentionUrl, params,
		new MerchantLoadCallback(this, MerchantDTO.class, loadType, page));
    }

    private void submitMerchants() {
	// Dismissed in MerchantSubmitHandler.onFinished.
	progressDialog = CustomProgressDialog
		.show(context, getString(R.string.attention_merchant_ing), false,
			null);

	Map<String, String> params = new HashMap<String, String>();
	params.put("companyid", getCheckedCompanyIds());
	params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);

	requestManager.postSimple(ApiUrls.attentionUrl, params,
		new MerchantSubmitHandler(this));
    }

    final void showCategoryGrid() {
	// The confirm and count labels stay hidden while the grid is open; hideCategoryGrid shows them
	// again.
	confirmLabel.setVisibility(View.GONE);
	countLabel.setVisibility(View.GONE);

	sortExpanded = true;
	// Cancelling first stops an earlier animation from writing heights after this one starts. The
	// new animation starts from the grid's current height, so reversing midway does not jump.
	if (heightAnimator != null) {
	    heightAnimator.cancel();
	}
	// The target is the height ListViewHelper.getGridHeight reports for the grid.
	heightAnimator = ValueAnimator.ofInt(categoryGrid.getHeight(),
		ListViewHelper.getGridHeight(categoryGrid));
	heightAnimator.setDuration(300);
	heightAnimator.setInterpolator(new DecelerateInterpolator());
	heightAnimator.addUpdateListener(heightUpdateListener);
	heightAnimator.start();
    }

    final void hideCategoryGrid() {
	confirmLabel.setVisibility(View.VISIBLE);
	countLabel.setVisibility(View.VISIBLE);

	sortExpanded = false;
	if (heightAnimator != null) {
	    heightAnimator.cancel();
	}
	// Collapses from the current height down to 0, so a closed grid takes no space.
	heightAnimator = ValueAnimator.ofInt(categoryGrid.getHeight(),
		0);
	heightAnimator.setDuration(300);
	heightAnimator.setInterpolator(new DecelerateInterpolator());
	heightAnimator.addUpdateListener(heightUpdateListener);
	heightAnimator.start();
    }

    private void loadCategories() {
	if (!statusView.isShown()) {
	    statusView.showView(false);
	}
	statusView.setStatus(0);

	Map<String, String> params = new HashMap<String, String>();
	params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);

	CityEntity city = ZhongXinApplication.getInstance().getCityEntity();
	// cityid is sent only when a city is set; otherwise the request carries just the user name.
	if (city != null) {
	    params.put("cityid", String.valueOf(city.cityid));
	}

	// 查询所有商家分类
	requestManager.postSimple(ApiUrls.categoryUrl, params,
		new CategoryLoadCallback(this, CategotyDTO.class));
    }

    private void initAdapters() {
	categoryAdapter = new CategoryAdapter(this, this, null,
		R.layout.gridview_item_add_business);

	merchantAdapter = new MerchantAdapter(this, context, null,
		R.layout.listview_item_add_business);
    }

    final void clearMerchantChecks() {
	// Unchecks every row and sets the count to 0, so checks from the previous category's rows are
	// not carried over.
	if (merchantAdapter != null) {
	    final int count = merchantAdapter.getCount();

	    for (int i = 0; i < count; i++) {
		merchantList.setItemChecked(i, false);
	    }

	    countLabel.setText("0");
	}
    }

    private String getCheckedCompanyIds() {
	StringBuilder result = new StringBuilder();
	final int count = merchantAdapter.getCount();

	for (int i = 0; i < count; i++) {
	    if (merchantList.isItemChecked(i)) {
		result.append(merchantAdapter.getItem(i).companyid).append(",");
	    }
	}

	String tmp = result.toString();
	// Joined as for categories: ids 12 and 40 give "12,40", and no checked rows give "".
	return tmp.endsWith(",") ? tmp.substring(0, tmp.length() - 1) : tmp;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	// With no category chosen there is nothing to reload, so the header is simply closed.
	if (selectedCategory != -1) {
	    final int categoryId = categoryAdapter.getItem(selectedCategory).categoryid;
	    // A pull-down restarts at page 0 with load type 2.
	    page = 0;

	    loadMerchants(categoryId, page, 2);
	} else {
	    pullRefreshList.onPullDownRefreshComplete();
	}
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	if (selectedCategory != -1) {
	    final int categoryId = categoryAdapter.getItem(selectedCategory).categoryid;
	    // The page is advanced before the request, and load type 3 marks the load as a pull-up.
	    loadMerchants(categoryId, ++page, 3);
	} else {
	    pullRefreshList.onPullUpRefreshComplete();
	}
    }

    @Override
    protected void initViews() {
	setContentView(R.layout.activity_add_business);

	titleBar = (TitleBarView) findViewById(R.id.titleBarView);
	titleBar.setTopBarClickListener(this);

	sortButton = (Button) findViewById(R.id.btn_business_sort);
	industryLabel = (TextView) findViewById(R.id.tv_industry);
	confirmLabel = (TextView) findViewById(R.id.tv_confirm);
	countLabel = (TextView) findViewById(R.id.tv_count);
	categoryGrid = (GridView) findViewById(R.id.gv_add_business);
	pullRefreshList = (PullToRefreshListView) findViewById(R.id.lv_sort_list);

	// Sets the pull-down header's time label from lastUpdateTime.
	pullRefreshList.setLoadViewVisibleListener(new RefreshLabelListener(this));

	// The inner list is made multi-choice below, so that getCheckedCompanyIds and the count label
	// can read every checked row.
	merchantList = pullRefreshList.getRefreshableView();
	// 不显示到达底部的阴影效果
	merchantList.setOverScrollMode(View.OVER_SCROLL_NEVER);
	/** 允许多选 */
	merchantList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	merchantList.setSelector(R.drawable.listview_item_common_selector);

	// The list stays hidden until a category is tapped; CategoryItemClickListener then makes it
	// visible.
	pullRefreshList.setVisibility(View.GONE);

	// 空视图
	TextView emptyTextView = new TextView(context);
	emptyTextView.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	emptyTextView.setText(R.string.merchant_null_by_category);
	emptyTextView.setGravity(Gravity.CENTER);
	emptyTextView.setVisibility(View.GONE);

	((ViewGroup) merchantList.getParent()).addView(emptyTextView);
	// The empty view was added to the list's parent because it must be in the view tree to be
	// drawn; it replaces the list while the adapter has no rows.
	merchantList.setEmptyView(emptyTextView);

	pullRefreshList.setOnRefreshListener(this);

	// adapters
	initAdapters();
    }

    @Override
    protected void initData() {
	requestManager = new HttpRequestManager(context);

	// The status view covers ll_container and sends its clicks to onClick.
	statusView = new LoadingView(context,
		findView(R.id.ll_container));
	statusView.showView(false);
	statusView.setOnClickListener(this);

	progressDialog = new CustomProgressDialog(context);

	// listeners
	sortButton.setOnClickListener(this);

	// 分类
	categoryGrid.setAdapter(categoryAdapter);
	loadCategories();
	categoryGrid.setNumColumns(4);
	// 不显示到达底部的阴影效果
	categoryGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);

	categoryGrid
		.setOnItemClickListener(new CategoryItemClickListener(this));

	merchantList.setAdapter(merchantAdapter);

	merchantList
		.setOnItemClickListener(new MerchantItemClickListener(this));
    }

    @Override
    public void onLeftButtonClick() {
	ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void onRightButtonClick() {
	// With nothing checked a toast is shown instead of posting an empty companyid.
	if (merchantList.getCheckedItemCount() > 0) {
	    submitMerchants();
	} else {
	    ToastUtil.showToast(context, R.string.merchant_selected_is_null);
	}
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.ll_logo_container:
	    // The tag holds the company id of the tapped logo; a view without a tag opens nothing.
	    Integer companyId = (Integer) view.getTag();
	    if (companyId != null) {
		Intent intent = new Intent(context, MerchantDetailActivity.class);
		intent.putExtra("company_id", companyId);
		startActivity(intent);
	    }
	    
	    break;
	case R.id.btn_business_sort:
	    if (!sortExpanded) {
		showCategoryGrid();
	    } else {
		hideCategoryGrid();
	    }
	    break;
	// Clicks with id 19 retry only in status 1. If categories are loaded, the merchant load is
	// repeated for the current category and page; otherwise the categories are reloaded.
	case 19:
	    if (statusView.getCurStatus() == 1) {
		if (categoriesLoaded) {
		    final int categoryId = categoryAdapter.getItem(
			    selectedCategory).categoryid;
		    loadMerchants(categoryId, page,
			    1);
		} else {
		    loadCategories();
		}
	    }
	    break;
	}
    }

    @Override
    protected void onDestroy() {
	// Pending requests are cancelled and the animation is stopped before teardown, and both fields
	// are set to null.
	if (requestManager != null) {
	    requestManager.cancelAll();
	    requestManager = null;
	}

	if (heightAnimator != null) {
	    heightAnimator.cancel();
	    heightAnimator = null;
	}

	super.onDestroy();
    }
}
