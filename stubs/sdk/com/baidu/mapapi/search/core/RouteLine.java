// Stand-in for a planned route of the Baidu route search (com.baidu.mapapi.search.core.RouteLine):
// start, end, length in metres and time in seconds.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {

	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;
	private final int duration;

	public RouteLine(LatLng starting, LatLng terminal, int distance, int duration) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
