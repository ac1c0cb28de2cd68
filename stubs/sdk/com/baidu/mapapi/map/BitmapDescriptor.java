// Stand-in for a marker image on the Baidu map (com.baidu.mapapi.map.BitmapDescriptor): the
// drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
