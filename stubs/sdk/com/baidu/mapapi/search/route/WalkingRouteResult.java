// Stand-in for a walking route result of the Baidu route search
// (com.baidu.mapapi.search.route.WalkingRouteResult): one route line, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteResult extends RoutePlanResult {

	WalkingRouteResult(RouteLine line) {
		super(line);
	}
}
