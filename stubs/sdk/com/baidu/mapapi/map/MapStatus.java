// Stand-in for the Baidu map's camera state (com.baidu.mapapi.map.MapStatus): centre, zoom level
// and overlook (tilt) angle. A Builder leaves unset values as they are on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float zoom;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	public static class Builder {

		private Float overlook;

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, Float.NaN, overlook != null ? overlook : Float.NaN);
		}
	}
}
