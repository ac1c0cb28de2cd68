/*
 * Receives location fixes for RouteActivity. Each fix is pushed to the map's my-location layer and
 * stored as activity.currentLocation. Only the first fix moves the camera, centring it at zoom 15,
 * so later fixes leave the user's pan and zoom alone.
 */
package com.galrania.zhongxin;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class RouteLocationListener implements BDLocationListener {

    final RouteActivity activity;

    RouteLocationListener(RouteActivity activity) {
        this.activity = activity;
        // firstLocate starts as true so that the first fix after construction centres the map.
        this.firstLocate = true;
    }

    private boolean firstLocate;

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes that are null, or that arrive once the map view is gone, are ignored.
        if (location == null || activity.mapView == null) {
            return;
        }

        // 设置定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);

        // This is overwritten on every fix, so it always holds the most recent position.
        activity.currentLocation = new LatLng(location.getLatitude(),
                location.getLongitude());

        if (firstLocate) {
            // The flag is cleared before the camera moves, so only one fix ever re-centres the
            // map.
            firstLocate = false;
            //首次定位
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
                    activity.currentLocation, 15);
            activity.baiduMap.setMapStatus(msu);
        }
    }

}
