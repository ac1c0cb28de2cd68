// Stand-in for a change of the Baidu map's camera (com.baidu.mapapi.map.MapStatusUpdate): values
// left unset (null or NaN) keep the map's current ones.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(
				change.target != null ? change.target : current.target,
				Float.isNaN(change.zoom) ? current.zoom : change.zoom,
				Float.isNaN(change.overlook) ? current.overlook : change.overlook);
	}
}
