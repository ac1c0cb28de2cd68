/*
 * Lists the newest group-buys in a pull-to-refresh list that loads 20 entries per page. Pulling
 * down resets page to 0 and reloads; pulling up requests the next page. NewestJutuanCallback fills
 * the adapter, sets lastUpdateTime and rolls page back when a request fails or returns nothing.
 * initViews builds the list, an empty view and a floating back-to-top button; initData wires the
 * listeners and adapter and starts the first refresh. Tapping an item opens JutuanDetailActivity
 * for logged-in users and a login prompt for guests.
 */
package com.galrania.zhongxin.zhongxun;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.NewestJutuanDTO;
import com.galrania.zhongxin.entities.NewestJutuanEntity;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.HashMap;
import java.util.Map;

/** 
 * 最新聚团
 * 
 */
public class NewestJutuanActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
            AdapterView.OnItemClickListener, TitleBarActionListener, PullToRefreshListener<ListView> {

    /** <br>TAG */
    public static final String TAG = NewestJutuanActivity.class.getSimpleName();

    // --------------------stateField----------------------------
    
    /** <br>分页加载的当前页码 */
    int page;
    /**
     * Time in milliseconds of the last successful page-0 load, shown in the header label; it stays
     * -1 until then.
     */
    long lastUpdateTime = -1;
    
    // --------------------Component-----------------------------

    /** <br>http请求 */
    private HttpRequestManager requester;
    /** <br>原生listview, 可以带下拉刷新 */
    private ListView listView;
    /** <br>最新聚团的适配器 */
    BaseListAdapter<NewestJutuanEntity> adapter;
    
    // ----------------------Views--------------------------------

    /** <br>标题栏 */
    private TitleBarView titleBar;
    /** <br>下拉刷新 */
    PullToRefreshListView pullListView;
    /** <br>回到顶部 */
    private View backToTopView;

    // =======================Component Method=====================
    /**
     * 拉取新的聚团信息列表<br>
     * @param pageIndex add pageindex to client param<br>
     * 如果pageIndex==0, 则是一次刷新行为
     */
    private void loadJutuanList(int pageIndex) {
        // Page size is fixed at 20, and pageIndex is sent as given, with 0 for a refresh.
        Map<String, String> params = new HashMap<String, String>();
        params.put("num", String.valueOf(20));
        params.put("page", String.valueOf(pageIndex));
        // The callback keeps pageIndex to decide between replacing and appending rows, and which
        // refresh indicator to stop.
        requester.postSimple(ApiUrls.newGroupBuyListUrl, params, new NewestJutuanCallback(this, NewestJutuanDTO.class, pageIndex));
    }
    
    /**
     * Shown to guests instead of the detail screen; confirming goes to LoginActivity through
     * LoginRedirectListener.
     */
    private void showLoginDialog() {
        new ConfirmDialogBuilder(context).setTitle(getResources().getString(R.string.no_login))
                .setMessage(getResources().getString(R.string.no_login_prompt)).setCancelable(true)
                .setCallback(new LoginRedirectListener(this)).show();
    }

    // ==========================Interface Callbacks=======================================

    /** @see com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener#onPullDownToRefresh(com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase) */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh starts again from page 0, and the callback clears the adapter when that page
        // arrives.
        page = 0;
        loadJutuanList(page);
    }

    /** @see com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener#onPullUpToRefresh(com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase) */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is incremented before the request, so page 2 becomes 3 and page 3 is requested.
        // NewestJutuanCallback decrements it again on failure or when no more data comes back, so
        // the next pull-up asks for the same page.
        loadJutuanList(++page);
    }

    
    /** <br>当item点击 */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The guest check runs on every tap. The detail screen gets the item's groupbuyid under
        // the "groupbuyid" key it reads.
        if (!ZhongXinApplication.getInstance().getUserEntity().isGuest(context)) {
            Intent intent = new Intent(context, JutuanDetailActivity.class);
            intent.putExtra("groupbuyid", adapter.getItem(position).groupbuyid);
            startActivity(intent);
        } else {
            showLoginDialog();
        }
    }
    
    /** <br>当滚动时 */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** <br>当滚动状态转变 */
    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                // When scrolling stops, the back-to-top button shows only if the first visible row
                // is at position 5 or later; position 4 hides it and 5 shows it.
                if (listView.getFirstVisiblePosition() < 5) {
                    backToTopView.setVisibility(View.GONE);
                } else {
                    backToTopView.setVisibility(View.VISIBLE);
                }

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    /**
     * 左侧图标点击<br>
     * {@link TitleBarActionListener#onLeftButtonClick()}
     */
    @Override
    public void onLeftButtonClick() {
        ActivityStack.getInstance().finishTopActivity();
    }

    /**
     * 右侧按钮点击<br>
     * {@link TitleBarActionListener#onRightButtonClick()}
     * */
    @Override
    public void onRightButtonClick() {
    }
    
    /** <br>点击 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                if (listView != null) {
                    // Jumps to the first row and hides the button at once, without waiting for the
                    // next idle scroll event.
                    listView.setSelection(0);
                    backToTopView.setVisibility(View.GONE);
                }
                break;
        }
    }

    // =======================override & extend===========================================

    /** <br>视图绑定、控件设置 */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_newest_jutuan);

        titleBar = (TitleBarView) findViewById(R.id.titleBarView);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_newest_jutuan);
        // Turns on scroll loading in the pull-to-refresh view; refresh events come back to this
        // activity.
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(this);
        // Keeps the header's last-updated label current whenever the header shows.
        pullListView.setLoadViewVisibleListener(new LastUpdateLabelListener(this));

        // The inner ListView gets the adapter and listeners; the wrapper handles only the pulling.
        listView = pullListView.getRefreshableView();
        listView.setSelector(R.drawable.listview_item_common_selector);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        /* A "clean" empty view */
        TextView emptyView = new TextView(context);
        // Added to the ListView's parent so that setEmptyView can show it in place of the list
        // when the adapter has no rows; it starts hidden.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(R.string.empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(TextView.GONE);
        emptyView.setClickable(true);
        emptyView.setFocusable(true);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        backToTopView = findViewById(R.id.iv_top);
        // The back-to-top view is detached from its layout parent so it can be added again above
        // the list.
        ViewGroup parent = (ViewGroup) backToTopView.getParent();
        if (parent != null) {
            parent.removeView(backToTopView);
        }
        // Pins the button to the bottom-right corner with 8dp margins converted to pixels. The
        // ListView's parent must be a FrameLayout for the cast below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dip2px(8);
        params.rightMargin = DensityUtils.dip2px(8);
        ((FrameLayout) listView.getParent()).addView(backToTopView, params);
        // Stays hidden until the list settles at row 5 or later.
        backToTopView.setVisibility(View.GONE);
    }

    /** 
     * 业务变量的初始化, 组件的响应开启<br>
     * {@inheritDoc}
     * */
    @Override
    protected void initData() {
        // Created here, before the first refresh is started at the end of this method.
        requester = new HttpRequestManager(context);
        
        titleBar.setTopBarClickListener(this);
        backToTopView.setOnClickListener(this);
        
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // The adapter starts with no items and is kept in a field so that NewestJutuanCallback can
        // replace or append rows.
        listView.setAdapter(adapter = new NewestJutuanAdapter(this, context, null, R.layout.listview_item_newest_jutuan));
        
        // 开始获取数据,进入到刷新中的状态
        pullListView.doPullRefreshing(true, 100L);
    }
    
    /**
     * 业务变量的销毁<br>
     * {@inheritDoc}
     * */
    @Override
    protected void onDestroy() {
        // Cancels pending page requests, and nulling the field makes a repeated call do nothing.
        if (requester != null) {
            requester.cancelAll();
            requester = null;
        }
        super.onDestroy();
    }


}
