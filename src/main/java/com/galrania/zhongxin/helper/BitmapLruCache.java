/*
 * An LRU cache of bitmaps keyed by string, where each entry costs as much as its bitmap's reported
 * size rather than one unit.
 */
package com.galrania.zhongxin.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.galrania.framework.util2.BitmapUtils;

class BitmapLruCache extends LruCache<String, Bitmap> {
	final BitmapMemoryCache memoryCache;

	BitmapLruCache(BitmapMemoryCache memoryCache, int maxSize) {
		super(maxSize);
		this.memoryCache = memoryCache;
	}

	protected int bitmapSize(String key, Bitmap value) {
		return BitmapUtils.getBitmapSize(value);
	}

	/**
	 * LruCache compares the sum of these sizes against maxSize, so both must use the same unit.
	 */
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

}
