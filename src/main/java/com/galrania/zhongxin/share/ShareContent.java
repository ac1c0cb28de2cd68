/*
 * Holds one share request, passed from a screen through ShareManager.share to the chosen channel;
 * the fields are public and mutable, and bitmap stays null until assigned.
 */
package com.galrania.zhongxin.share;

import android.graphics.Bitmap;

/**
 * What is shared: link, title, summary, picture (URL or bitmap) and the app's name.
 */
public class ShareContent {

	public String targetUrl;
	public String title;
	public String summary;
	public String imageUrl;
	public String appName;
	public Bitmap bitmap;

	public ShareContent(String targetUrl, String title, String summary, String imageUrl, String appName) {
		this.targetUrl = targetUrl;
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.appName = appName;
	}
}
