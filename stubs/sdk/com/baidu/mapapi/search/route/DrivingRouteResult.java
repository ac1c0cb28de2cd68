// Stand-in for a driving route result of the Baidu route search
// (com.baidu.mapapi.search.route.DrivingRouteResult): one route line, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteResult extends RoutePlanResult {

	DrivingRouteResult(RouteLine line) {
		super(line);
	}
}
