/*
 * Receives the target ImageView after a load, plus a cache-hit flag.
 */
package com.galrania.zhongxin.helper;

import android.widget.ImageView;

public interface ImageLoadCallback {

	public void onImageLoaded(ImageView imageView, boolean isInCache);

}
