// Stand-in for the Baidu map's transit route overlay (com.baidu.mapapi.overlayutil.TransitRouteOverlay).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class TransitRouteOverlay extends RouteOverlay {

	public TransitRouteOverlay(BaiduMap map) {
		super(map);
	}
}
