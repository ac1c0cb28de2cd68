// Stand-in for the Baidu route search (com.baidu.mapapi.search.route.RoutePlanSearch). No map
// service is asked: the route is the straight line between the two points, its length the
// great-circle distance and its time that length at a fixed speed per way (walking 1.2 m/s, bus
// 6 m/s, car 10 m/s). A missing point gives RESULT_NOT_FOUND. The result reaches the listener on
// the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(plan(option.from, option.to, 1.2));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		// The option's city is ignored, unlike the Baidu route search, which plans a transit route
		// within that city.
		final TransitRouteResult result = new TransitRouteResult(plan(option.from, option.to, 6));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(plan(option.from, option.to, 10));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static RouteLine plan(PlanNode from, PlanNode to, double metresPerSecond) {
		if (from == null || to == null || from.location == null || to.location == null) {
			return null;
		}
		double distance = distance(from.location, to.location);
		return new RouteLine(from.location, to.location, (int) Math.round(distance),
				(int) Math.round(distance / metresPerSecond));
	}

	/**
	 * Great-circle distance in metres.
	 */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
