/*
 * Shows the way from the user's position to a merchant on a Baidu map. initViews reads the company
 * name, icon and address from the intent; when any is missing it finishes the top activity and
 * marks the data invalid. initData then geocodes the address within the current city, starts
 * location updates every second and creates the route search. Once the geocode succeeds, a target
 * marker is dropped, and the title bar's right button opens a popup to pick walking, bus or
 * driving. routePlanSearch sends the chosen search, whose callback draws the first returned route,
 * and onDestroy releases the SDK objects only when the data was valid.
 */
package com.galrania.zhongxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.galrania.api.ApiUrls;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

/**
 * 导航界面
 *
 */
public class RouteActivity extends BaseActivity implements PopupWindow.OnDismissListener, RadioGroup.OnCheckedChangeListener,
	BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener, OnGetRoutePlanResultListener, TitleBarActionListener {
	private static final String TAG = null;
	private String targetArea;//目的地
	MapView mapView;
	BaiduMap baiduMap;
	LatLng currentLocation;//当前的地理位置
	private TitleBarView titleBar;
	private PopupWindow popupWindow;
	/**
	 * Registered with the location client in startLocating, so it receives the location fixes for
	 * this activity.
	 */
	private RouteLocationListener locationListener = new RouteLocationListener(this);
	
	private View popupView;
	private RadioGroup routeWaysGroup;
	private LocationClient locationClient;
	private GeoCoder geoCoder;
	private LatLng targetLocation;
	private RoutePlanSearch routeSearch;
	private String companyName;
	private String companyIcon;
	/**
	 * -1 means the user has not changed the radio selection yet; routePlanSearch then falls back
	 * to the group's currently checked button.
	 */
	private int checkedRouteId = -1;
	/**
	 * Set false in initViews when an extra is missing. initData and onDestroy check it because the
	 * map, geocoder, route search and location client are never created in that case.
	 */
	private boolean dataValid = true;//是否来自商家详情界面传过来的数据

	@SuppressLint("InflateParams")
	private void showRoutePopup(CharSequence targetText) {
		titleBar.getRightImageView().setImageResource(R.drawable.ic_arrow_20_white_up);
		// The popup view is inflated and bound once, then reused. On later openings it is detached
		// from its old parent first, because a view can have only one parent and a new PopupWindow
		// is created each time.
		if (popupView == null) {
			popupView = LayoutInflater.from(context).inflate(R.layout.ui_route_new, null);
			TextView targetView = (TextView) popupView.findViewById(R.id.tv_target);
			routeWaysGroup = (RadioGroup) popupView.findViewById(R.id.rg_route_ways);
			routeWaysGroup.setOnCheckedChangeListener(this);
			targetView.setText(targetText);
		} else {
			ViewGroup parent = (ViewGroup) popupView.getParent();
			if (parent != null)
				parent.removeView(popupView);
		}
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Slides the content down from one full height of itself above its resting place, over 200
		// ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		popupView.startAnimation(animation);
		int[] location = new int[2];
		findViewById(R.id.fl_container).getLocationInWindow(location );
		int x = location[0];
		int y = location[1];
		// A background drawable together with focusable lets an outside touch or the back key
		// dismiss the popup, which then calls onDismiss to restore the down arrow.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// Anchored with top-right gravity at the container's window coordinates, so the popup
		// opens at the container's top edge.
		popupWindow.showAtLocation((View) findViewById(R.id.fl_container), Gravity.RIGHT | Gravity.TOP, x, y);
		popupWindow.setOnDismissListener(this);
	}

	/**
	 * 根据商家地址定位
	 */
	private void searchTargetGeocode() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// The city comes from the application's current city, so the address is resolved within
		// that city; results arrive in onGetGeoCodeResult.
		geoCoder.geocode(new GeoCodeOption().city(ZhongXinApplication.getInstance().getCityEntity().cityname).address(targetArea));
	}

	/**
	 * 初始化定位
	 */
	private void startLocating() {
		baiduMap.setMyLocationEnabled(true);// 用来激活定位层的相关设置
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);// 注册定位监听
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");//返回百度经纬度
		// A span of 1000 ms asks for a new fix every second until onDestroy stops the client.
		option.setScanSpan(1000);//1S请求一次定位
		locationClient.setLocOption(option);
		locationClient.start();//开启定位SDK
	}

	@Override
	protected void initViews() {
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_route);
		Intent intent = getIntent();
		// All three extras must be present; if any one is missing, the screen is not set up and
		// dataValid becomes false.
		if (intent.hasExtra("target_compayname") && intent.hasExtra("target_area") && intent.hasExtra("target_compayicon")) {
			companyName = intent.getStringExtra("target_compayname");
			companyIcon = intent.getStringExtra("target_compayicon");
			targetArea = intent.getStringExtra("target_area");
			mapView = (MapView) findViewById(R.id.mapView);
			titleBar = (TitleBarView) findViewById(R.id.titleBarView);
			titleBar.setTopBarClickListener(this);
			baiduMap = mapView.getMap();
			baiduMap.setBuildingsEnabled(true);// 设置是否显示楼块
		} else {
			ToastUtil.showToast(context, R.string.location_init_fail);
			// This finishes whatever sits on top of ActivityStack, not necessarily this instance.
			ActivityStack.getInstance().finishTopActivity();//关闭当前的页面
			dataValid = false;
		}
	}

	@Override
	protected void initData() {
		if (dataValid) {
			searchTargetGeocode();// 地址编码
			startLocating();//初始化定位
			routeSearch = RoutePlanSearch.newInstance();
			routeSearch.setOnGetRoutePlanResultListener(this);
			//绑定企业图标
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, companyIcon), (ImageView)findViewById(R.id.iv_companyicon));
			((TextView)findViewById(R.id.tv_companyname)).setText(companyName);//设置公司名字
			((TextView)findViewById(R.id.tv_company_area)).setText(targetArea);//设置公司所在区域
		}
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
		showRoutePopup(targetArea);
	}

	/**
	 * 点击显示当前位置的按钮事件
	 * @param view
	 */
	public void gotoCurrentPosition(View view) {
		if (currentLocation == null) {
			return;
		}
		// Does nothing until a location has been stored in currentLocation; zoom level 15 matches
		// the level used for the target.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(currentLocation, 15);
		baiduMap.animateMapStatus(update);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only records the choice; no search runs until routePlanSearch is triggered.
		checkedRouteId = checkedId;
	}

	@Override
	protected void onDestroy() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (dataValid) {
			// These objects exist only when dataValid is true, so the check avoids touching unset
			// fields. mapView.onDestroy runs last, after the location layer is turned off.
			geoCoder.destroy();
			routeSearch.destroy();
			locationClient.stop();
			baiduMap.setMyLocationEnabled(false);
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onDismiss() {
		titleBar.getRightImageView().setImageResource(R.drawable.ic_arrow_20_white_down);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			LogUtil.info(TAG, "onGetDrivingRouteResult: " + getString(R.string.sorry_result_data_null));
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();//起点或终点有歧义，需要选择具体的城市列表或地址列表
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first route line is drawn. The overlay also takes over marker clicks from
			// this activity.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// retryCount starts at 0, so a failing address is retried six times: a failure at any
			// count from 0 to 5 resends the request, and the failure at count 6 shows a toast and
			// stops.
			if (retryCount <= 5) {
				geoCoder.geocode(new GeoCodeOption().city(ZhongXinApplication.getInstance().getCityEntity().cityname).address(targetArea));
			} else {
				ToastUtil.showToast(context, R.string.sorry_result_data_null);
			}
			retryCount++;
		} else {
			// A success resets the counter so a later failure gets a full set of retries.
			retryCount = 0;
			targetLocation = result.getLocation();//目的地的地址
			
			//添加一个点位
			MarkerOptions options = new MarkerOptions().position(targetLocation)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target_position));
			baiduMap.addOverlay(options);
			// This activity handles marker clicks until a route overlay replaces it.
			baiduMap.setOnMarkerClickListener(this);

			baiduMap.getUiSettings().setCompassEnabled(true);//设置位置指南针

			// Tilts the map by an overlook of -30 first, then animates to the target at zoom 15.
			MapStatus mapStatus = new MapStatus.Builder().overlook(-30).build();
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baiduMap.setMapStatus(mapStatusUpdate);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(targetLocation, 15);
			baiduMap.animateMapStatus(update);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) { }

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			LogUtil.info(TAG, "onGetDrivingRouteResult: " + getString(R.string.sorry_result_data_null));
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();//起点或终点有歧义，需要选择具体的城市列表或地址列表
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first transit plan is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			LogUtil.info(TAG, "onGetDrivingRouteResult: " + getString(R.string.sorry_result_data_null));
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			result.getSuggestAddrInfo();//起点或终点有歧义，需要选择具体的城市列表或地址列表
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first walking route is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	int retryCount;
	private boolean infoWindowShown = false;//判断位置是否被显示

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The flag flips on every click, so clicks alternate between showing an info window with
		// the address at the marker and hiding it.
		if (!infoWindowShown) {
			TextView view = new TextView(context);
			view.setText(targetArea);
			//在目的地位置上显示地址
			InfoWindow window = new InfoWindow(view , marker.getPosition(), - 47);
			baiduMap.showInfoWindow(window);
		} else {
			baiduMap.hideInfoWindow();
		}
		infoWindowShown = !infoWindowShown;
		return true;
	}

	@Override
	protected void onPause() {
		// MapView needs the host's lifecycle forwarded to it to pause and resume its rendering.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	/**
	 * 路线规划检索
	 * @param view
	 */
	public void routePlanSearch(View view) {
		// popupWindow is dismissed unconditionally, so this handler expects showRoutePopup to have
		// run.
		popupWindow.dismiss();
		// Both the user's position and the geocoded target are needed; without either, a toast is
		// shown instead of a search.
		if (currentLocation == null || targetLocation == null) {
			ToastUtil.showToast(context, R.string.can_route_plan);
		} else if (routeWaysGroup != null) {
			if (checkedRouteId == -1) {
				checkedRouteId = routeWaysGroup.getCheckedRadioButtonId();
			}
			PlanNode startNode = PlanNode.withLocation(currentLocation);
			PlanNode endNode = PlanNode.withLocation(targetLocation);
			// Clearing removes every overlay, including the target marker and any earlier route,
			// before the new route is drawn.
			baiduMap.clear();//点击开始路线规划就清掉地图上原有的覆盖物
			// An id that matches none of the three buttons sends no search, though the map has
			// already been cleared.
			switch (checkedRouteId) {
				case R.id.rb_route_walking://步行
					routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
					break;
				case R.id.rb_route_bus://公交
					routeSearch.transitSearch(new TransitRoutePlanOption().from(startNode).to(endNode)
						.city(ZhongXinApplication.getInstance().getCityEntity().cityname));
					break;
				case R.id.rb_route_car://车行
					routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
					break;
			}
		}
	}
}
