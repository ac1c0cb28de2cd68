/*
 * Bundles one image load: url, bitmap, target view, callback and owning loader, all set by the
 * constructor.
 */
package com.galrania.zhongxin.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageRequest {
	String url;
	Bitmap bitmap;
	ImageView view;
	ImageLoadCallback callback;
	final ImageLoader loader;

	public ImageRequest(ImageLoader imageLoader, Bitmap bm, ImageView iv,
			String url, ImageLoadCallback callback) {
		loader = imageLoader;
		this.callback = callback;
		bitmap = bm;
		view = iv;
		this.url = url;
	}

}
