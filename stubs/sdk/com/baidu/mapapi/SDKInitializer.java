// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer): there is no
// native engine or key check to set up, so it only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}
}
