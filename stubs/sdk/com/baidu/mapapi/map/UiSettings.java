// Stand-in for the Baidu map's gesture and control settings (com.baidu.mapapi.map.UiSettings).
package com.baidu.mapapi.map;

public class UiSettings {

	private boolean compassEnabled;

	public void setCompassEnabled(boolean enabled) {
		// The flag is only stored and nothing reads it here, unlike the Baidu SDK, where it shows
		// or hides the map's compass.
		compassEnabled = enabled;
	}
}
