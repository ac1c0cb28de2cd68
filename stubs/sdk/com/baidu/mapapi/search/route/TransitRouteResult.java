// Stand-in for a transit route result of the Baidu route search
// (com.baidu.mapapi.search.route.TransitRouteResult): one route line, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteResult extends RoutePlanResult {

	TransitRouteResult(RouteLine line) {
		super(line);
	}
}
