// Stand-in for a Baidu reverse geocoding result (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult);
// the stand-in GeoCoder never makes one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
