// Stand-in for the app's server (http://www.app-server.example/zhongxins/): one area of endpoints.
package com.galrania.stubserver;

/**
 * An area of the server's endpoints (EntryApi, HomeApi, ...): it adds its paths to the router.
 */
public interface Api {

	void register(Router router);
}
