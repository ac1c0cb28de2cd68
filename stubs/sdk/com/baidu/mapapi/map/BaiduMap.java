// Stand-in for the Baidu map controller (com.baidu.mapapi.map.BaiduMap): keeps the markers, the
// info window, the "my location" data and the map status (centre, zoom, overlook) that the app
// sets, and redraws its MapView when they change.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/**
	 * Receives taps on markers.
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	MapStatus status = new MapStatus(null, 12, 0);
	MyLocationData myLocation;
	boolean myLocationEnabled;
	private boolean buildingsEnabled;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * The value is kept but never drawn; the real map shows or hides buildings with it.
	 */
	public void setBuildingsEnabled(boolean enabled) {
		buildingsEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.invalidate();
	}

	/**
	 * Moves at once; the stand-in does not animate.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		view.invalidate();
		return overlay;
	}

	/**
	 * The listener is only stored, and nothing in this stub calls it; the real map calls it when a
	 * marker is tapped.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.invalidate();
	}

	/**
	 * Removes every overlay and the info window.
	 */
	public void clear() {
		markers.clear();
		infoWindow = null;
		view.invalidate();
	}
}
