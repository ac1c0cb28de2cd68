// Stand-in for the Baidu map's driving route overlay (com.baidu.mapapi.overlayutil.DrivingRouteOverlay).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap map) {
		super(map);
	}
}
