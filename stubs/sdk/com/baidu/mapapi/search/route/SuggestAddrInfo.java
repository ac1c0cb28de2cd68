// Stand-in for the Baidu route search's suggestions for an ambiguous address
// (com.baidu.mapapi.search.route.SuggestAddrInfo); the stand-in never makes one.
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
}
