// Stand-in for what the route overlays of the Baidu map's overlay utilities share
// (com.baidu.mapapi.overlayutil): for one route line it adds a start and an end marker to the map
// and zooms the map to show both.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap map;
	private RouteLine routeLine;

	RouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(RouteLine line) {
		routeLine = line;
	}

	public void addToMap() {
		if (routeLine == null) {
			return;
		}
		// Only start and end markers are added, with no line between them, unlike the Baidu
		// overlay util, which also draws the route's polyline and step markers.
		map.addOverlay(new MarkerOptions().position(routeLine.getStarting())
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
		map.addOverlay(new MarkerOptions().position(routeLine.getTerminal())
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_myplaces)));
	}

	public void zoomToSpan() {
		if (routeLine == null) {
			return;
		}
		LatLng a = routeLine.getStarting();
		LatLng b = routeLine.getTerminal();
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(
				new LatLng(Math.min(a.latitude, b.latitude), Math.min(a.longitude, b.longitude)),
				new LatLng(Math.max(a.latitude, b.latitude), Math.max(a.longitude, b.longitude))));
	}

	/**
	 * The route's markers do nothing when tapped.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
