// Stand-in for what the Baidu route search results share: the planned route lines (here at most
// one) and the suggestions for an ambiguous start or end (never made by the stand-in).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public abstract class RoutePlanResult extends SearchResult {

	private final List<RouteLine> routeLines = new ArrayList<RouteLine>();

	RoutePlanResult(RouteLine line) {
		if (line != null) {
			routeLines.add(line);
		} else {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<RouteLine> getRouteLines() {
		return routeLines;
	}

	public SuggestAddrInfo getSuggestAddrInfo() {
		return null;
	}
}
