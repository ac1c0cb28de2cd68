// Stand-in for the Baidu location service (com.baidu.location.LocationClient). The position comes
// from a setting instead of GPS or cell towers: the system property "baidu.location" =
// "latitude,longitude[,radius]" (degrees, metres), default "39.915,116.404,30". After start() the
// first fix is reported at once and then one every scan span (re-reading the setting, so changing
// it moves the position), on the main thread, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String POSITION_PROPERTY = "baidu.location";
	private static final String DEFAULT_POSITION = "39.915,116.404,30";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable reportTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readPosition();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here; the real client uses it to reach the location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(reportTask);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(reportTask);
	}

	private static BDLocation readPosition() {
		String[] parts = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION).split(",");
		double latitude = Double.parseDouble(parts[0].trim());
		double longitude = Double.parseDouble(parts[1].trim());
		float radius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 30f;
		return new BDLocation(latitude, longitude, radius);
	}
}
