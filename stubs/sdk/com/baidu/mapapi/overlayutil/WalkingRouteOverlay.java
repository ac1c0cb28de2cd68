// Stand-in for the Baidu map's walking route overlay (com.baidu.mapapi.overlayutil.WalkingRouteOverlay).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap map) {
		super(map);
	}
}
