/*
 * Shows the categories the user follows in the current city as an expandable list and loads
 * merchants into each group on demand. Category requests go from requestCategories to
 * CategoryCallback. Merchant requests go from requestMerchants to MerchantDynamicCallback, which
 * is given the target group index; a first expand of an empty group and each load-more trigger
 * them. selectedGroup, activeGroup and currentPage are shared by the expand, collapse, scroll and
 * click handlers. They decide which category the retry click, the pinned title and its cancel
 * button act on.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.util2.DensityUtils;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseExpandableAdapter;
import com.galrania.zhongxin.adapter.LoadMoreListener;
import com.galrania.zhongxin.dto.CategotyDTO;
import com.galrania.zhongxin.dto.MerchantDTO;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.listener.StatusProvider;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadMoreState;
import com.galrania.zhongxin.ui.LoadMoreView;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshExpandableList;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Followed categories shown as expandable groups, each filled with merchants only when first
 * expanded. titleLayout is a floating copy of the active group's header that stays pinned over the
 * list top while scrolling.
 */
public class IndustryDynamicsFragment extends BaseFragment<HomeView> implements View.OnClickListener,
        AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, LoadMoreListener,
        Refreshable, PullToRefreshListener<ExpandableListView> {
    protected static final String TAG = IndustryDynamicsFragment.class.getSimpleName();
    PullToRefreshExpandableList refreshList;
    ExpandableListView listView;
    View titleLayout;
    private TextView titleText;
    private View cancelButton;
    LoadingView loadingView;
    /**
     * Height in px of a group row, measured in onScroll whenever a group row sits at the top. It
     * drives the floating title's offset and the probe line in getCurrentGroupTop.
     */
    private int headerHeight;
    /**
     * True from a collapse until the next expand; while it is true, onScroll hides the floating
     * title.
     */
    private boolean groupCollapsed;
    /**
     * Page of the group last expanded or loaded. The retry path in onClick resends merchants with
     * this page.
     */
    private int currentPage = 0;
    /**
     * The group last expanded. The retry click reloads its merchants, and onGroupCollapse names it
     * in the title.
     */
    private int selectedGroup = 0;
    /**
     * The group the floating title stands for. onScroll makes it follow the top row, and a click
     * on the title toggles that group.
     */
    private int activeGroup = 0;

    /**
     * Set only after a category list arrives. The retry click uses it to choose between refetching
     * merchants and refetching categories.
     */
    boolean dataLoaded = false;
    /**
     * onScroll does nothing while this is false.
     */
    boolean listenScroll = true;

    /**
     * -1 marks that no category response has arrived since the last clearData.
     */
    long lastUpdateTime = -1;

    /**
     * Guards refresh() against a second initial load. It is cleared in CategoryCallback.onFinished
     * for request type 1.
     */
    boolean isLoading = false;
    BaseExpandableAdapter<MerchantEntity> adapter;
    /**
     * Null until a category response arrives. Its order must match the adapter's groups, because
     * the adapter and onScroll index both with the same group position.
     */
    ArrayList<CategorieEntity> categories;
    CustomProgressDialog progressDialog;

    private StatusProvider callback = null;

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_industry_dynamics, null);
        initViews(view);
        return view;
    }

    /**
     * requestType 1 is the initial load behind the full-screen loading view, and 2 is pull-down
     * refresh. Both replace the whole category list and empty every group.
     */
    private void requestCategories(int requestType) {
        // Cleared first so that, if this request fails, the retry click asks for categories again.
        dataLoaded = false;

        if (requestType == 1) {
            // The floating title is hidden while the groups it would name are about to be
            // replaced.
            titleLayout.setVisibility(View.GONE);
            if (!loadingView.isShown()) {
                loadingView.showView(false);
            }
            loadingView.setStatus(0);
        }

        // Categories are fetched per user name and city id.
        Map<String, String> param = new HashMap<String, String>();
        param.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
        param.put("cityid", String.valueOf(ZhongXinApplication.getInstance().getCityEntity().cityid));

        host.getRequester().postSimple(ApiUrls.attentionCategoryListUrl, param,
                new CategoryCallback(this, CategotyDTO.class, requestType));

    }

    @Override
    public void refresh() {
        // Only loads when nothing is shown yet and no type-1 request is in flight, so repeated
        // calls do not stack requests.
        if ((adapter.getGroups() == null || adapter.getGroups().isEmpty()) && !isLoading) {
            isLoading = true;
            requestCategories(1);
        }
    }

    @Override
    public void clearData() {
        if (adapter != null) {
            // The groups become empty while categories stays, so the next refresh() passes its
            // empty check and loads again.
            adapter.updateGroups(null);
        }
        lastUpdateTime = -1;
    }

    /**
     * requestType 1 shows the loading view and 3 is a per-group load-more. With categories still
     * null nothing is sent. toRequestGroupIndex must lie within categories.
     */
    private void requestMerchants(int toRequestGroupIndex, int page, int num, int requestType) {
        LogUtil.error(TAG, "requestCategoryDynamic >>" + toRequestGroupIndex);
        // Only the full-screen type shows the loading view. Load-more (type 3) relies on the row's
        // own LOADING state set in onLoadMore.
        if (1 == requestType) {
            if (!loadingView.isShown()) {
                loadingView.showView(false);
            }
            loadingView.setStatus(0);
        }

        // With categories null the method returns without a request, even after showing the
        // loading view for type 1.
        if (categories != null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("categoryid", String.valueOf(categories.get(toRequestGroupIndex).categoryid));
            param.put("cityid", String.valueOf(ZhongXinApplication.getInstance().getCityEntity().cityid));
            param.put("page", String.valueOf(page));
            // page is the category's own counter and num is the page size.
            param.put("num", String.valueOf(num));

            String url = ApiUrls.categoryDynamicUrl;
            // Both the request type and the group index travel with the callback, so the response
            // can go into the group that asked for it.
            host.getRequester().postSimple(url, param,
                    new MerchantDynamicCallback(this, MerchantDTO.class, requestType, toRequestGroupIndex));
        }
    }

    public void setCallback(StatusProvider callback) {
        this.callback = callback;
    }

    private void initViews(View contentView) {
        titleLayout = contentView.findViewById(R.id.ll_title_layout);
        titleLayout.setOnClickListener(this);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);

        // The floating title's cancel button; its tag must hold the index of the group the title
        // shows.
        cancelButton = titleLayout.findViewById(R.id.tv_cancel_attention);
        cancelButton.setOnClickListener(this);

        initAdapter();

        refreshList = (PullToRefreshExpandableList) contentView.findViewById(R.id.ex_lv_industry_dyn);
        // Pull-up loading is off because paging happens per group through the adapter's load-more
        // rows.
        refreshList.setPullLoadEnabled(false);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setOnRefreshListener(this);
        refreshList.setLoadViewVisibleListener(new HeaderLoadingListener(this));

        // Expand, click and scroll listeners go on the inner ExpandableListView, while the refresh
        // listener stays on the wrapper.
        listView = refreshList.getRefreshableView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // setEmptyView only toggles visibility, so the empty view must be added to the list's
        // parent to appear at all.
        TextView empty = new TextView(context);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is clickable and focusable so touches on the empty message are consumed by it
        // rather than passing to views beneath.
        empty.setText(R.string.dynamics_category_data_null);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        empty.setClickable(true);
        empty.setFocusable(true);
        ((ViewGroup) listView.getParent()).addView(empty);
        listView.setEmptyView(empty);

        // The default indicator is removed because group rows and the floating title draw their
        // own arrows.
        listView.setGroupIndicator(null);
        listView.setCacheColorHint(resources.getColor(android.R.color.transparent));
        listView.setSelector(resources.getDrawable(R.drawable.listview_item_common_selector));
        // 15 dp, for example 30 px at density 2.0 after rounding.
        listView.setDividerHeight(DensityUtils.dip2px(15.0F));
        listView.setDivider(resources.getDrawable(R.drawable.ic_division_gray0));
        listView.setChildDivider(resources.getDrawable(R.drawable.ic_division_gray0));

        listView.setOnChildClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(this);
        listView.setOnScrollListener(this);
        listView.setOnGroupCollapseListener(this);

        loadingView = new LoadingView(context, refreshList);
        // Clicks on the loading view reach the retry case in onClick.
        loadingView.setOnClickListener(this);
        loadingView.showView(true);

        // The initial load starts here only if setCallback ran before the view was created and
        // reports status 0.
        if (null != callback) {
            if (0 == callback.getStatus()) {
                refresh();
            }
        }
    }

    private void initAdapter() {
        // Created with null data, so the list has no groups until categories arrive.
        adapter = new IndustryDynamicsAdapter(this, context, listView, null, R.layout.ex_lv_group_item,
                R.layout.listview_item_business_dyn);

        adapter.setLoadMoreListener(this);
    }

    /**
     * The category's page is advanced before the request, and 10 is the page size.
     * MerchantDynamicCallback compares the result count against the same 10 to decide whether more
     * can follow.
     */
    @Override
    public void onLoadMore(LoadMoreView loadMoreView, int groupIndex) {
        adapter.setLoadMoreState(loadMoreView, groupIndex, LoadMoreState.LOADING);
        CategorieEntity category = categories.get(groupIndex);
        // For example, a category at page 0 asks for page 1 next, and currentPage mirrors it so a
        // retry after a failed load also asks for page 1.
        category.page = category.page + 1;
        currentPage = category.page;
        requestMerchants(groupIndex, currentPage, 10, 3);
    }

    /**
     * Selection and page go back to group 0, and the cancel button's tag is reset to match,
     * because the refreshed category list rebuilds every group.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        selectedGroup = 0;
        currentPage = 0;
        cancelButton.setTag(selectedGroup);
        // Type 2 leaves the loading view and the floating title as they are; only dataLoaded is
        // cleared before the request.
        requestCategories(2);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

    /**
     * Out-of-range indexes are ignored. The progress dialog opened here is dismissed in
     * CancelAttentionCallback.onFinished.
     */
    private void cancelAttention(int toCancelGroupIndex) {
        if (categories != null && categories.size() > toCancelGroupIndex) {
            progressDialog = CustomProgressDialog.show(context, getString(R.string.attention_cancel_ing), false,
                    null);

            CategorieEntity categorie = categories.get(toCancelGroupIndex);

            Map<String, String> param = new HashMap<String, String>();
            // The unfollow request sends the category's attentionid, not its categoryid.
            param.put("attentionid", String.valueOf(categorie.attentionid));
            host.getRequester().postSimple(ApiUrls.delAttentionCategoryUrl, param,
                    new CancelAttentionCallback(this, toCancelGroupIndex));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("company_id",
                ((MerchantEntity) adapter.getChild(groupPosition, childPosition)).companyid);
        startActivity(intent);

        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_layout:
                // Hidden first because, once setSelectedGroup below brings the group's own row
                // into view, that row serves as the header again.
                titleLayout.setVisibility(View.GONE);
                if (listView.isGroupExpanded(activeGroup)) {
                    listView.collapseGroup(activeGroup);
                } else {
                    listView.expandGroup(activeGroup);
                }
                listView.setSelectedGroup(activeGroup);
                break;
            // retry click on the loading view
            case 19:
                // Status 1 is the failure state the callbacks set, so clicks on the loading view
                // do nothing while it is still loading.
                if (1 == loadingView.getCurStatus()) {
                    // When dataLoaded is set, categories exist, so only the selected group's
                    // merchants are fetched again, at currentPage.
                    if (dataLoaded) {
                        requestMerchants(selectedGroup, currentPage, 10, 1);
                    } else {
                        requestCategories(1);
                    }
                }
                break;
            case R.id.tv_cancel_attention:
                // The tag holds a group index, set by onGroupExpand, onPullDownToRefresh, onScroll
                // and the adapter's bindGroupView.
                int toCancelIndex = (Integer) v.getTag();
                cancelAttention(toCancelIndex);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the base fragment does not keep this view tree.
        rootView = null;
        super.onDestroy();
    }

    /**
     * Uses selectedGroup, the last expanded group, for the title. groupCollapsed keeps onScroll
     * from showing the floating title until a group expands again.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {
        // Scrolls the collapsed group's row to the top of the list.
        listView.setSelectedGroup(groupPosition);
        groupCollapsed = true;
        if (titleText != null) {
            titleText.setText(categories.get(selectedGroup).categoryname);
            titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_soild_20_gray_down, 0, 0, 0);
        }

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        selectedGroup = groupPosition;
        // The floating title's cancel button now unfollows the group just expanded.
        cancelButton.setTag(selectedGroup);
        if (categories != null) {
            // Each category keeps its own page, so switching groups resumes the page count of the
            // group just expanded.
            currentPage = categories.get(groupPosition).page;
        }
        activeGroup = groupPosition;
        groupCollapsed = false;
        if (categories != null) {
            // Brings the expanded group's row to the top so its children fill the list below it.
            listView.setSelectedGroup(groupPosition);
            CategorieEntity category = categories.get(selectedGroup);
            if (titleText != null && category.categoryname != null) {
                titleText.setText(category.categoryname);
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_soild_20_gray_up, 0, 0, 0);
            }

            // The list is fetched only while the group is still empty, so collapsing and
            // re-expanding does not refetch. CategoryCallback guarantees one list per category.
            List<MerchantEntity> list = adapter.getGroups().get(groupPosition);
            if (list == null || list.size() <= 0) {
                // Type 1 covers the list with the loading view. For example, a first expand of
                // group 3 at page 0 asks for page 0 with 10 items.
                requestMerchants(groupPosition, currentPage, 10, 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guests get no cancel button. notifyDataSetChanged rebinds group rows so their cancel
        // buttons follow the same rule.
        boolean guest = ZhongXinApplication.getInstance().getUserEntity().isGuest(context);
        View view = titleLayout.findViewById(R.id.tv_cancel_attention);
        view.setVisibility(guest ? View.GONE : View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (listenScroll) {

            if (firstVisibleItem == 0) {
                // At the very top the first group's own row is visible, so no floating copy is
                // needed.
                titleLayout.setVisibility(View.GONE);
            }

            // The row under the list's top edge decides which group the floating title represents.
            int position = view.pointToPosition(0, 0);
            if (position != AdapterView.INVALID_POSITION) {
                // The flat position is turned into a packed group and child pair; for a group row
                // the child part is INVALID_POSITION.
                long packedPosition = listView.getExpandableListPosition(position);

                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                // Header height is measured only when a group row sits at the top. Until one has,
                // headerHeight stays 0 and the rest is skipped.
                if (childPosition == ExpandableListView.INVALID_POSITION) {
                    // getChildAt counts from the first visible row; for example, adapter position
                    // 12 with first visible position 10 is child 2.
                    View groupView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                    headerHeight = groupView.getHeight();
                }

                if (headerHeight == 0) {
                    return;
                }

                if (groupCollapsed) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    // A child row at the top yields its group, so the title names the group whose
                    // children are passing under it.
                    activeGroup = groupPosition;
                    titleText.setText(categories.get(activeGroup).categoryname);
                    cancelButton.setTag(activeGroup);

                    if (listView.isGroupExpanded(activeGroup)) {
                        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_soild_20_gray_up, 0, 0,
                                0);
                    } else {
                        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_soild_20_gray_down, 0,
                                0, 0);
                    }
                    // The title shows only while the group at the top is expanded. A collapsed
                    // group's own row already acts as its header.
                    if (activeGroup == groupPosition && listView.isGroupExpanded(groupPosition)) {
                        titleLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleLayout.setVisibility(View.GONE);
                    }
                }
            }

            // This runs on every scroll event so the title's margin tracks the next header as it
            // approaches.
            if (activeGroup != ExpandableListView.INVALID_POSITION) {
                int top = getCurrentGroupTop();

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
                        .getLayoutParams();
                // The margin becomes top - headerHeight. With a header of 60 and the next group's
                // header at 40, the title moves up 20 px, so the incoming header appears to push
                // it out. With no other group at that line, top equals headerHeight and the margin
                // is 0.
                int offset = headerHeight - top;
                int topMargin = -offset;
                // A negative margin slides the title up behind the list top.
                layoutParams.topMargin = topMargin;
                titleLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Looks at the row just below the floating title. If it belongs to another group, that row's
     * top is returned; otherwise the result is headerHeight.
     */
    private int getCurrentGroupTop() {
        int top = headerHeight;
        // The probe line is the title's bottom edge, headerHeight px below the list top.
        int position = listView.pointToPosition(0, headerHeight);
        if (position != AdapterView.INVALID_POSITION) {
            long packedPosition = listView.getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

            if (groupPosition != activeGroup) {
                // Converted to a child index the same way as in onScroll before the row's top is
                // read.
                View groupView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                // This row was found at the probe line, so its top is at most headerHeight and the
                // resulting margin is never positive.
                top = groupView.getTop();
            }

        }
        return top;
    }

}
