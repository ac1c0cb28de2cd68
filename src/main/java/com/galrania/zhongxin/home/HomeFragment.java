/*
 * Home screen of the app: a pull-to-refresh list whose header holds the ad carousel, scrolling
 * text, a six-slot ad block and category buttons, and whose rows are bottom ads fetched page by
 * page on pull-up. At start-up, initViews takes the city from the application. It then looks the
 * city up by IP when GPS is off, or starts location updates otherwise, and reads the cached page
 * on a background thread that hands it to HomeHandler. Network loads go through loadHomePage,
 * whose HomePageCallback caches and renders the page and posts the caller's success or failure
 * Runnable through handler. City changes from the IP lookup or the picker end in onCityChanged,
 * which reloads for the new city.
 */
package com.galrania.zhongxin.home;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.CurrentCityDTO;
import com.galrania.zhongxin.dto.HomeBottomAdDTO;
import com.galrania.zhongxin.dto.HomePageDTO;
import com.galrania.zhongxin.dto.HomePageDTO.HomePageObject;
import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.entities.BillboardEntity;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.Rolltitle;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.listener.PositionCallback;
import com.galrania.zhongxin.serach.SerachActivity;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.AdverstBottomView;
import com.galrania.zhongxin.ui.AdverstHorizonalScroll;
import com.galrania.zhongxin.ui.AdverstVerticalScroll;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.NavigationBar;
import com.galrania.zhongxin.ui.PositionListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;
import com.galrania.zhongxin.youhui.YouhuiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomeView> implements LocationListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PositionCallback, PositionListener,
        LoadViewVisibleListener, PullToRefreshListener<ListView> {

    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Message code for loading the cached page, sent by LoadHomeDataRunnable and handled by
     * HomeHandler.
     */
    static final int homeMessageWhat = 256;

    /**
     * Bottom-ad page size sent as "num". HomeBottomAdCallback compares against it to detect the
     * last page.
     */
    static final int pageSize = 10;

    /**
     * 12 * 3600 * 1000 = 43,200,000 ms, or twelve hours. HomeHandler uses it when it decides
     * whether cached data is stale.
     */
    static final long refreshInterval = 12 * 3600 * 1000;

    //广告图片轮播控件
    AdverstHorizonalScroll horizontalAdScroll = null;
    //广告文字滚动控件
    AdverstVerticalScroll verticalAdScroll = null;
    //底部广告横幅
    private AdverstBottomView bottomAdView = null;
    //底部导航栏控件
    private NavigationBar navigationBar = null;

    /**
     * Shows the current city name; a click opens the city picker.
     */
    private ToggleButton cityToggle;

    private ListView contentListView = null;
    /**
     * Full-screen status overlay. Callbacks check isShown, set status 0 before a load and status 1
     * on failure, and a click retries only from status 1.
     */
    LoadingView statusView;
    TextView emptyText;

    /**
     * Rows below the header: replaced by billboard B4 in renderHomePage and appended to by each
     * bottom-ad page.
     */
    BaseListAdapter<AdEntity> adAdapter;

    /**
     * Set to null after the first handled location, which also stops updates; request 1302 in
     * onActivityResult fetches it again.
     */
    private LocationManager locationManager;

    /**
     * City whose data is loaded. It starts at 5 and is replaced by the application's stored city;
     * checks elsewhere treat zero or less as no city.
     */
    int cityId = 5;

    /**
     * Last location passed to handleLocation, compared by reference so the same object is not
     * handled twice.
     */
    private Location lastLocation;

    /**
     * Time of the last successful home load in milliseconds, or -1 when none is stored; it feeds
     * the header label and HomeHandler's staleness check.
     */
    long lastRefreshTime = -1;

    /**
     * Created with the fragment, so its messages and posted Runnables run on the looper of the
     * thread that constructed it.
     */
    Handler handler = new HomeHandler(this);

    PullToRefreshListView refreshListView;

    /**
     * Next bottom-ad page to request; reset to 0 whenever the header content is rendered afresh.
     */
    int pageIndex = 0;

    public HomeFragment() {
        super();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        initViews(rootView);
        return rootView;
    }

    //导航分类项点击
    @Override
    public void onIndexChanged(int index) {
        // Opens host page 1 with the chosen category index passed as category_id.
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", index);
        host.showPage(1, bundle);
    }

    /**
     * 加载首页数据
     */
    public void loadHomePage(int cityId, Runnable callback, Runnable errorBack) {
        // Posts cityid and the current username. HomePageCallback renders the reply, then posts
        // callback on success or errorBack on failure through handler; either may be null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityid", String.valueOf(cityId));
        params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);

        host.getRequester().postSimple(ApiUrls.homePageUrl, params, new HomePageCallback(this,
                HomePageDTO.class, callback, errorBack));
    }

    /**
     * Builds the whole screen and starts data loading. It must run from createView before any
     * callback, since the callbacks use the views it assigns.
     */
    public void initViews(View rootView) {
        // 装载页面内容的控件
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_home_content, null);
        horizontalAdScroll = (AdverstHorizonalScroll) contentView.findViewById(R.id.ahs_adv);
        verticalAdScroll = (AdverstVerticalScroll) contentView.findViewById(R.id.avs_adv);
        bottomAdView = (AdverstBottomView) contentView.findViewById(R.id.adbv_ad);

        // Both ad widgets get this fragment as their click-statistics listener.
        bottomAdView.setOnClickStatisticalAD(this);
        horizontalAdScroll.setOnClickStatisticalAD(this);


        contentView.findViewById(R.id.ll_ttyh).setOnClickListener(this);

        refreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.refreshview_listview);

        ListView listView = refreshListView.getRefreshableView();
        // Adding contentView as a non-selectable header shifts adapter positions by one, which
        // onItemClick undoes.
        listView.addHeaderView(contentView, null, false);

        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        // Lets onStateChanged refresh the header's last-updated label.
        refreshListView.setLoadViewVisibleListener(this);

        contentListView = refreshListView.getRefreshableView();//获取拉动广告列表控件
        contentListView.setDivider(resources.getDrawable(R.drawable.ic_division_gray0));
        contentListView.setSelector(resources.getDrawable(R.drawable.listview_item_common_selector));
        contentListView.setCacheColorHint(resources.getColor(android.R.color.transparent));

        // Overlay for a city with no data. It is added to the list's parent at MATCH_PARENT so it
        // covers the list.
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setClickable(true);
        emptyText.setFocusable(true);
        emptyText.setText(R.string.none_city_info);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyText.setTextColor(resources.getColor(R.color.black_3));
        emptyText.setBackgroundColor(resources.getColor(R.color.gray_0));
        emptyText.setVisibility(View.GONE);
        ((ViewGroup) contentListView.getParent()).addView(emptyText, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Built around refreshListView; its clicks come back to onClick.
        statusView = new LoadingView(context, refreshListView);
        statusView.setOnClickListener(this);

        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigation_bar);
        cityToggle = (ToggleButton) rootView.findViewById(R.id.tb_city);

        rootView.findViewById(R.id.ll_serach).setOnClickListener(this);

        cityToggle.setOnClickListener(this);

        navigationBar.setOnNaviItemClickCallBack(this);

        // 滚动文字控件的点击事件
        verticalAdScroll.setOnClickListener(new YouhuiClickListener(this));

        // The adapter starts with no items; renderHomePage and the bottom-ad pages fill it.
        contentListView.setAdapter(adAdapter = new HomeAdAdapter(this, context, null, R.layout.listview_item_home_ad));
        contentListView.setOnItemClickListener(this);

        CityEntity currentCityEntity = ZhongXinApplication.getInstance().getCityEntity();
        // 设置当前定位城市
        if (currentCityEntity != null) {
            cityId = currentCityEntity.cityid;
            cityToggle.setText(currentCityEntity.cityname);
        }

        // If GPS is off, the city comes from an IP lookup; otherwise location updates start. A
        // SecurityException here is only logged, leaving the city as set above.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // 判断GPS是否正常启动
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestCityByIp();
            } else {
                startLocationUpdates();
            }
        } catch (SecurityException e) {
            LogUtil.info(TAG, e.toString());
        }

        // Read before startHomeLoad so HomeHandler's staleness check sees the stored time; it is
        // -1 when nothing was saved.
        lastRefreshTime = (Long) UserPrefs.getValue("home_page_refresh_time", Long.valueOf(-1L));
        // The status view stays up until cached or network data arrives.
        statusView.showView(false);

        // Without a positive city nothing is loaded; the IP or location path has to supply one
        // first.
        if (cityId > 0) {
            startHomeLoad(homeMessageWhat);
        }
    }

    @Override
    public void onStateChanged(LoadingLayout layout, boolean visible) {
        // 头部组件显示时更新刷新时间
        if (layout == refreshListView.getHeaderLoadingLayout() && visible) {
            // Shows the time elapsed since the last successful load, held in lastRefreshTime.
            refreshListView.getHeaderLoadingLayout().setLastUpdatedLabel(
                    TimeUtil.formatRelativeTime(lastRefreshTime));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A manual pull reloads the page. Either Runnable ends the pull-down state, and the
        // failure one also shows a toast.
        loadHomePage(cityId, new StopRefreshRunnable(this), new StopRefreshToastRunnable(this));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the current pageIndex and then advances it. With pageIndex 0 the request asks for
        // page 0, and the next pull asks for page 1 unless HomeBottomAdCallback rolls it back.
        loadBottomAds(cityId, pageSize, pageIndex++);
    }

    private void loadBottomAds(int cityId, int pageSize, int pageIndex) {
        // Asks for num ads of the given page for the city; the callback keeps the page number to
        // decide on rollback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityid", String.valueOf(cityId));
        params.put("page", String.valueOf(pageIndex));
        params.put("num", String.valueOf(pageSize));

        host.getRequester().postSimple(ApiUrls.homePageMoreUrl, params, new HomeBottomAdCallback(this,
                HomeBottomAdDTO.class, pageIndex));
    }

    @Override
    public void onPositionSelected(int id) {
        // Reports the advertisement id together with the current username.
        ApiRequests.reportAdvertisement(host.getRequester(), id, ZhongXinApplication.getInstance().getUserEntity().username);
    }

    //广告栏里的每一项点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the header view added in initViews, so position 1 is the first ad.
        AdEntity ad = adAdapter.getItems().get(position - 1);
        // advertisinglink 1 opens the merchant page for the ad's company; any other value opens
        // the ad's web page built from its id.
        if (ad.advertisinglink == 1) {
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra("company_id", ad.companyid);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_url", String.format(ApiUrls.advertiseUrl, ad.advertisementid));
            startActivity(intent);
        }
        // The click is reported after the activity starts, for either kind of ad.
        onPositionSelected(ad.advertisementid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes come from openCityPicker (1301) and LocationSettingsCallback (1302);
        // resultCode is not checked for either.
        switch (requestCode) {
            case 1301: {
                // Uses whatever city the application holds once the picker closes; onCityChanged
                // ignores null or the current city.
                CityEntity cityEntity = ZhongXinApplication.getInstance().getCityEntity();
                onCityChanged(cityEntity);
                break;
            }

            case 1302:
                // Back from location settings with no city, so status 0 is set while location is
                // tried again.
                if (cityId <= 0 && statusView.isShown()) {
                    statusView.setStatus(0);
                }

                // handleLocation may have nulled the manager after an earlier fix, so it is
                // fetched again before updates restart.
                if (locationManager == null) {
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                }
                startLocationUpdates();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_city: {
                openCityPicker();
                break;
            }

            case R.id.ll_serach: {
                Intent intent = new Intent(context, SerachActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.ll_ttyh: {
                Intent intent = new Intent(context, YouhuiActivity.class);
                startActivity(intent);
                break;
            }

            case 19: {// 状态视图
                // 错误时点击重试
                if (statusView.getCurStatus() == 1) {
                    statusView.setStatus(0);
                    // The reload hides the status view on success and returns it to status 1 on
                    // failure.
                    loadHomePage(cityId, new ReloadSuccessRunnable(this), new ReloadFailRunnable(this));
                }
                break;
            }
        }
    }

    /**
     * 打开城市选择界面
     */
    final void openCityPicker() {
        Intent intent = new Intent(context, CityActivity.class);

        // The result arrives in onActivityResult under request code 1301.
        startActivityForResult(intent, 1301);
    }

    /**
     * Turns a location into a geocoder request. The first accepted location removes all updates,
     * so later fixes are not sent until updates are started again.
     */
    private void handleLocation(Location newLocation) {
        // The same Location object seen twice is skipped; a different object with equal
        // coordinates is not.
        if (lastLocation == newLocation) {
            return;
        }

        lastLocation = newLocation;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("lat", String.valueOf(newLocation.getLatitude()));
        params.put("lng", String.valueOf(newLocation.getLongitude()));

        // The reply goes to LocateCallback, which is given the same CurrentCityDTO type as the IP
        // lookup.
        host.getRequester().post(ApiUrls.geocoderUrl, null, params,
                new LocateCallback(this, CurrentCityDTO.class));
    }

    /**
     * 加载首页数据完毕回调初始化首页数据
     */
    void renderHomePage(HomePageObject pageData) {
        // Null page data changes nothing. Billboards are matched by exact name and an unmatched
        // name is skipped; the loop needs billboards and each billboardname to be non-null.
        if (pageData != null) {
            ArrayList<BillboardEntity> billboards = pageData.billboards;
            for (BillboardEntity billboard : billboards) {
                String boardName = billboard.billboardname;
                if (boardName.equals("B1")) {//上方轮播广告
                    horizontalAdScroll.setData(getActivity(), billboard.advertisements, 5000);
                } else if (boardName.equals("B31")) {//下方固定6格广告
                    ArrayList<AdEntity> entities = billboard.advertisements;
                    // A null or empty list passes null, so the slot gets no ad; the same rule
                    // holds for B32 to B36.
                    bottomAdView.setAd01Data((entities != null && !entities
                            .isEmpty()) ? entities.get(0)
                            : null);
                } else if (boardName.equals("B32")) {
                    ArrayList<AdEntity> entities = billboard.advertisements;
                    bottomAdView.setAd02Data((entities != null && !entities
                            .isEmpty()) ? entities.get(0)
                            : null);
                } else if (boardName.equals("B33")) {
                    ArrayList<AdEntity> entities = billboard.advertisements;
                    bottomAdView.setAd03Data((entities != null && !entities
                            .isEmpty()) ? entities.get(0)
                            : null);
                } else if (boardName.equals("B34")) {
                    ArrayList<AdEntity> entities = billboard.advertisements;
                    bottomAdView.setAd04Data((entities != null && !entities
                            .isEmpty()) ? entities.get(0)
                            : null);
                } else if (boardName.equals("B35")) {
                    ArrayList<AdEntity> entities = billboard.advertisements;
                    bottomAdView.setAd05Data((entities != null && !entities
                            .isEmpty()) ? entities.get(0)
                            : null);
                } else if (boardName.equals("B36")) {
                    ArrayList<AdEntity> entities = billboard.advertisements;
                    bottomAdView.setAd06Data((entities != null && !entities
                            .isEmpty()) ? entities.get(0)
                            : null);
                } else if (boardName.equals("B4")) {//中间通栏广告
                    ArrayList<AdEntity> entities = billboard.advertisements;
                    // Replaces the rows with this billboard's ads, so later bottom-ad pages append
                    // after them.
                    adAdapter.setItems(entities);
                }
            }
            ArrayList<Rolltitle> rolltitle = pageData.rolltitles;
            verticalAdScroll.setData(rolltitle, 3000, 30);//中间滚动
            ArrayList<CategorieEntity> categoriesitem = pageData.categories;
            navigationBar.setNaviData(categoriesitem);//下方固定导航按钮
        }
    }

    /**
     * Switches to a new city: stores it in the application, updates the toggle label and reloads.
     * Null, or a city equal to the current cityId, is ignored, so a picker returning the same city
     * triggers no reload.
     */
    void onCityChanged(CityEntity cityEntity) {
        if (cityEntity == null || cityId == cityEntity.cityid) {
            return;
        }

        ZhongXinApplication.getInstance().setCityEntity(cityEntity);
        cityId = cityEntity.cityid;
        cityToggle.setText(cityEntity.cityname);

        // While the full-screen status view is up, the reload runs behind it at status 0;
        // otherwise the list runs a pull-down refresh.
        if (statusView.isShown()) {
            statusView.setStatus(0);
            loadHomePage(cityId, new CityChangeContentRunnable(this), new CityChangeErrorRunnable(this));
        } else {
            refreshListView.doPullRefreshing(true, 200);
        }
    }

    /**
     * Asks the user to turn on location. Confirming opens the system location settings (result
     * 1302); cancelling shows the prompt to choose a city.
     */
    final void showGpsDisabledDialog() {
        new ConfirmDialogBuilder(context)
                .setTitle(resources.getString(R.string.prompt))
                .setMessage(resources.getString(R.string.gps_unopen_goto_set))
                .setOnCancelListener(new ManualCityCancelListener(this))
                .setCallback(new LocationSettingsCallback(this)).show();
    }

    /**
     * 显示提示
     *
     * @param msg 提示信息
     */
    void showPrompt(String msg) {
        // The prompt cannot be cancelled and has one button; its result goes to HomeListener.
        new ConfirmDialogBuilder(context)
                .setMessage(msg)
                .setCancelable(false)
                .singleButton()
                .setCallback(new HomeListener(this)).show();
    }

    /**
     * 查询当前城市
     */
    private void requestCityByIp() {
        // Asks the server for the current city by IP; no parameters are sent.
        host.getRequester().postSimple(ApiUrls.ipUrl, null, new CurrentCityCallback(this, CurrentCityDTO.class));
    }

    /**
     * 开始加载页面数据
     */
    private void startHomeLoad(int what) {
        // Only homeMessageWhat is handled. It reads the cache on a new thread so the file read
        // stays off this thread, and the result comes back through HomeHandler.
        switch (what) {
            case homeMessageWhat:
                new Thread(new LoadHomeDataRunnable(this)).start();
                break;
        }
    }

    /**
     * 监听位置变化
     */
    private void startLocationUpdates() {
        try {
            // This local shadows the lastLocation field, which only changes in handleLocation. The
            // network provider's last fix is tried before GPS's.
            Location lastLocation = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastLocation == null) {
                lastLocation = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            // Both providers report with zero minimum time and distance, so every fix reaches
            // onLocationChanged until handleLocation removes the updates.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0, this);

            // A cached fix is handled at once, which also removes the updates just requested.
            if (lastLocation != null) {
                handleLocation(lastLocation);
            }
        } catch (Exception e) {
            // Any failure here, including a missing permission, is only logged.
            LogUtil.info(TAG, e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Stops location callbacks before the fragment goes away.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }

        lastLocation = null;
        rootView = null;

        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        handleLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // A disabled provider only matters while no city is known and the status view is up; then
        // it shows status 1.
        if (cityId <= 0 && statusView.isShown()) {
            statusView.setStatus(1);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The views exist only after initViews, hence the null checks; auto-scrolling runs only
        // while the fragment is resumed.
        if (horizontalAdScroll != null) {
            horizontalAdScroll.startAutoScroll();
        }
        if (verticalAdScroll != null) {
            verticalAdScroll.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (horizontalAdScroll != null) {
            horizontalAdScroll.stopAutoScroll();
        }
        if (verticalAdScroll != null) {
            verticalAdScroll.stopAutoScroll();
        }
    }

}
