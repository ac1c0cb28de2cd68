/*
 * Wraps the app's fire-and-forget tracking posts and the shared request parameters. Each record
 * method builds a fresh HashMap, turns its int id into a decimal string, and posts it through the
 * given HttpSender to one fixed ApiUrls endpoint, passing null as the handler. commonParams builds
 * its own map and is not merged into those posts by any code here.
 */
package com.galrania.zhongxin.helper;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpSender;
import com.galrania.framework.util.AppInfo;
import com.galrania.zhongxin.ZhongXinApplication;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {

	/**
	 * Builds a new map on every call, so the token and version name are read at that moment.
	 * VERSION holds the app's version name and VERSIONNAME the fixed string "android". The keys
	 * are used exactly as they stand.
	 */
	public static Map<String, String> commonParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", ZhongXinApplication.getInstance().getUserEntity()
				.getToken());
		params.put("VERSION",
				AppInfo.getVersionName(ZhongXinApplication.getInstance()));
		params.put("VERSIONNAME", "android");
		return params;
	}

	/**
	 * Sends only "cityid" and no username. For example, cityId 12 is posted as "cityid" = "12".
	 */
	public static void recordTourist(HttpSender httpSender, int cityId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityid", String.valueOf(cityId));
		httpSender.postSimple(ApiUrls.touristRecordUrl, params, null);
	}
	
	/**
	 * The id is sent as its decimal string under "advertisementid", and the username under
	 * "username".
	 */
	public static void reportAdvertisement(HttpSender httpSender, int advertisementId, String username) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("advertisementid", String.valueOf(advertisementId));
		params.put("username", username);
		httpSender.postSimple(ApiUrls.advertisementRecordUrl, params, null);
	}
	
	/**
	 * Same shape as the other calls: the id goes as "companyid" and the username as "username".
	 */
	public static void recordOutLink(HttpSender httpSender, int companyId, String username) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("companyid", String.valueOf(companyId));
		params.put("username", username);
		httpSender.postSimple(ApiUrls.outLinkRecordUrl, params, null);
	}
	
	/**
	 * Takes the same parameters as recordOutLink but posts to the share endpoint.
	 */
	public static void recordShare(HttpSender httpSender, int companyId, String username) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("companyid", String.valueOf(companyId));
		params.put("username", username);
		httpSender.postSimple(ApiUrls.shareRecordUrl, params, null);
	}
	
	/**
	 * Keys on "cityid" rather than "companyid", and posts to the app-share endpoint.
	 */
	public static void recordAppShare(HttpSender httpSender, int cityId, String username) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityid", String.valueOf(cityId));
		params.put("username", username);
		httpSender.postSimple(ApiUrls.shareAppUrl, params, null);
	}

}
