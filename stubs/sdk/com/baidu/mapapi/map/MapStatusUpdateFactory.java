// Stand-in for the Baidu map's camera change factory (com.baidu.mapapi.map.MapStatusUpdateFactory).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	/**
	 * A null centre keeps the current one and only changes the zoom.
	 */
	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate(new MapStatus(target, zoom, Float.NaN));
	}

	/**
	 * Centres on the given point at the given zoom (used to fit a route in view).
	 */
	public static MapStatusUpdate newLatLngBounds(LatLng southwest, LatLng northeast) {
		// The zoom depends on the span alone, not on the view's size, whereas the real map fits
		// the bounds inside its view.
		LatLng centre = new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude + northeast.longitude) / 2);
		double span = Math.max(Math.abs(northeast.latitude - southwest.latitude),
				Math.abs(northeast.longitude - southwest.longitude));
		// Zoom 15 spans about 0.02 degrees; each level halves the span.
		float zoom = span <= 0 ? 15 : (float) Math.min(19, Math.max(3, 15 - Math.log(span / 0.02) / Math.log(2)));
		return new MapStatusUpdate(new MapStatus(centre, zoom, Float.NaN));
	}
}
