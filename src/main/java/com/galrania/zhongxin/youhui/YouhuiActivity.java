/*
 * Shows a two-column pull-to-refresh grid of offers for the current city, optionally filtered by a
 * category chosen from a popup under the title bar. initData first requests categories, and
 * CategoryListCallback then starts a pull-down refresh that loads page 0. Scrolling to the end
 * loads further pages through onPullUpToRefresh. Each page is answered by a YouhuiListCallback
 * that fills the adapter and rolls pageIndex back on failure. The helper listeners in this package
 * read and write the package-visible fields here directly, so those fields are shared state.
 */
package com.galrania.zhongxin.youhui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.YouHuiCategoriesDTO;
import com.galrania.zhongxin.dto.YouhuiDTO;
import com.galrania.zhongxin.entities.YouhuiCategory;
import com.galrania.zhongxin.entities.YouhuiEntity;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshGridView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠页面
 *
 */
public class YouhuiActivity extends BaseActivity implements View.OnClickListener, TitleBarActionListener, PullToRefreshListener<GridView> {

    final String tag = YouhuiActivity.class.getSimpleName();
    PullToRefreshGridView refreshGrid;
    TitleBarView titleBar;
    LoadingView statusView;
    BaseListAdapter<YouhuiEntity> adapter;
    private HttpRequestManager requester;
    List<YouhuiCategory> categories;
    YouhuiCategoryPopup categoryPopup;
    /**
     * Picks the CategoryListCallback branch: only while true is a successful category response
     * applied. It starts out true.
     */
    boolean categoriesLoaded = true;
    //每页请求的数量
    private final int pageSize = 16;
    /**
     * Set to the current time whenever page 0 loads successfully, and -1 until then; the header
     * label shows the time relative to it.
     */
    long lastUpdateTime = -1;
    /**
     * Zero-based index of the last page requested. It is incremented before each next-page request
     * and decremented by YouhuiListCallback when that page fails or comes back empty.
     */
    int pageIndex = 0;
    // 当前选中的分类id，大于0时按分类加载列表
    int selectedCategoryId = -1;
    private View popupView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ttyh);
        refreshGrid = findView(R.id.refreshview_gridview);
        titleBar = findView(R.id.titleBarView);
        GridView mGridView = refreshGrid.getRefreshableView();

        mGridView.setNumColumns(2);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mGridView.setVerticalSpacing(DensityUtils.dip2px(2.0f));
        mGridView.setHorizontalSpacing(DensityUtils.dip2px(2.0f));
        mGridView.setSelector(resources.getDrawable(R.drawable.drawable_trans));
        mGridView.setBackgroundColor(resources.getColor(R.color.gray_0));

        TextView emptyView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setText(R.string.empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setClickable(true);
        emptyView.setFocusable(true);
        ((ViewGroup) mGridView.getParent()).addView(emptyView);
        // The empty view is added to the grid's parent first, because setEmptyView only toggles
        // its visibility and does not place it in the layout.
        mGridView.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        statusView = new LoadingView(context, refreshGrid);
        requester = new HttpRequestManager(context);
        statusView.setOnClickListener(this);
        titleBar.setTopBarClickListener(this);
        titleBar.setRightBtnVisibility(false);
        refreshGrid.setPullLoadEnabled(false);
        refreshGrid.setScrollLoadEnabled(true);
        refreshGrid.setPullRefreshEnabled(true);
        refreshGrid.setOnRefreshListener(this);
        refreshGrid.setLoadViewVisibleListener(new LoadingLabelListener(this));

        GridView mGridView = refreshGrid.getRefreshableView();
        mGridView.setAdapter(adapter = new YouhuiAdapter(this, context, null,
                R.layout.gridview_item_youhui));
        mGridView.setOnItemClickListener(new YouhuiItemClickListener(this));

        // 首次加载优惠分类
        loadCategories();
    }

    /**
     * Cancels every pending request of this activity's requester, including a category load, then
     * ends both refresh indicators and scrolls to the top before CategorySelectListener reloads
     * with a new filter.
     */
    final void resetList() {
        if (requester != null)
            requester.cancelAll();
        refreshGrid.onPullDownRefreshComplete();
        refreshGrid.getRefreshableView().smoothScrollToPosition(0);
        refreshGrid.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<GridView> refreshView) {
        // Page 0 makes YouhuiListCallback clear the adapter before appending, so a pull-down
        // replaces the list.
        pageIndex = 0;
        loadPage(0, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pre-increment: after pages 0 and 1 the next request is page 2, and the callback undoes
        // this if that page fails or is empty.
        loadPage(++pageIndex, pageSize);
    }

    public void loadPage(int page, int pagesize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityid", ZhongXinApplication.getInstance().getCityEntity().cityid
                + "");
        params.put("page", page + "");
        params.put("num", pagesize + "");

        String url = ApiUrls.appDayPrivilegeListUrl;
        // Example: selectedCategoryId 5 adds daycategoryid=5 and switches to the by-category URL,
        // while 0 or -1 send only cityid, page and num to the general list URL.
        if (selectedCategoryId > 0) {
            params.put("daycategoryid", selectedCategoryId + "");
            url = ApiUrls.dayPrivilegeByCategoryUrl;
        }
        requester.postSimple(url, params, new YouhuiListCallback(this, YouhuiDTO.class, page));
    }

    @Override
    public void onLeftButtonClick() {
        ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void onRightButtonClick() {
        // 显示分类层
        if (popupView == null)
            popupView = LayoutInflater.from(context).inflate(
                    R.layout.layout_gridview_district_popwindow, null);
        // The list is rebuilt on every open, with an "all" entry of id 0 ahead of the loaded
        // categories, so the popup still opens before categories arrive.
        ArrayList<YouhuiCategory> newCategories = new ArrayList<>();

        newCategories.add(new YouhuiCategory(0, resources.getString(R.string.all)));

        if (categories != null) {
            newCategories.addAll(categories);
        }

        // The popup is recreated each time so its checked item follows selectedCategoryId; the
        // inflated popupView is reused across openings.
        categoryPopup = new YouhuiCategoryPopup(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, newCategories, popupView, selectedCategoryId);
        categoryPopup.setOnDismissListener(new PopupDismissListener(this));
        categoryPopup.setListener(new CategorySelectListener(this));
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        categoryPopup.showAsDropDown(titleBar, 0, 0);
        titleBar.getRightImageView().setImageResource(R.drawable.ic_arrow_20_white_up);
    }

    public void loadCategories() {
        if (!statusView.isShown())
            statusView.showView(false);
        // 0：加载中
        statusView.setStatus(0);
        Map<String, String> params = new HashMap<>();
        params.put("cityid", ZhongXinApplication.getInstance().getCityEntity().cityid + "");
        params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
        requester.postSimple(ApiUrls.dayCategoryUrl, params,
                new CategoryListCallback(this, YouHuiCategoriesDTO.class));
    }

    @Override
    public void onClick(View v) {
        // 加载失败点击重新加载
        switch (v.getId()) {
            case 19:
                // 1：加载失败
                if (statusView.getCurStatus() == 1) {
                    statusView.setStatus(0);
                    loadCategories();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the requester after cancelling makes a repeated call skip this block.
        if (requester != null) {
            requester.cancelAll();
            requester = null;
        }
        super.onDestroy();
    }
}
