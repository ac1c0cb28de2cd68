// Stand-in for the Baidu geocoder (com.baidu.mapapi.search.geocode.GeoCoder). No map service is
// asked: an address resolves to the system property "baidu.geocode.<address>" = "latitude,longitude"
// when set; otherwise to a fixed point derived from the address text, within about 1 km of the
// position setting of the location stand-in ("baidu.location"). An empty address is not found.
// The result reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		// The option's city is ignored and only the address text decides the point, unlike the
		// Baidu geocoder, which looks the address up within that city.
		final GeoCodeResult result = new GeoCodeResult(option.address, locate(option.address));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static LatLng locate(String address) {
		if (address == null || address.trim().length() == 0) {
			return null;
		}
		String set = System.getProperty("baidu.geocode." + address);
		if (set != null) {
			String[] parts = set.split(",");
			return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		}
		String[] base = System.getProperty(LocationClient.POSITION_PROPERTY, "39.915,116.404").split(",");
		int hash = address.hashCode();
		// Two offsets in -0.01..0.01 degrees taken from the address text.
		double dLat = ((hash & 0xffff) / 65535.0 - 0.5) * 0.02;
		double dLng = (((hash >>> 16) & 0xffff) / 65535.0 - 0.5) * 0.02;
		return new LatLng(Double.parseDouble(base[0].trim()) + dLat, Double.parseDouble(base[1].trim()) + dLng);
	}
}
