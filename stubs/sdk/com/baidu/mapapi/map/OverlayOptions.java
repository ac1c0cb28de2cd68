// Stand-in for the Baidu map's overlay description (com.baidu.mapapi.map.OverlayOptions): makes
// the overlay that BaiduMap.addOverlay adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create();
}
