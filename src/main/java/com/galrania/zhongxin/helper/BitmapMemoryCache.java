/*
 * A process-wide singleton that wraps a size-bounded LRU bitmap cache.
 */
package com.galrania.zhongxin.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapMemoryCache {

	private static volatile BitmapMemoryCache instance;
	private LruCache<String, Bitmap> cache;

	private BitmapMemoryCache() {
		// 使用最大可用内存值的1/8作为缓存的大小。
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// For example, a 256 MB heap limit gives a budget of 32 MB.
		int cacheSize = maxMemory / 8;

		cache = new BitmapLruCache(this, cacheSize);
	}

	/**
	 * Double-checked locking; the volatile field makes a fully built instance visible to other
	 * threads.
	 */
	public static BitmapMemoryCache getInstance() {
		if (instance == null) {
			synchronized (BitmapMemoryCache.class) {
				if (instance == null) {
					instance = new BitmapMemoryCache();
				}
			}
		}

		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	/**
	 * An existing entry for the key is kept, not replaced, and null bitmaps are ignored.
	 */
	public void put(String key, Bitmap bmp) {
		if (get(key) == null) {
			if (bmp != null) {
				cache.put(key, bmp);
			}
		}
	}

	/**
	 * Exceptions from eviction are swallowed.
	 */
	public void clear() {
		try {
			cache.evictAll();
		} catch (Exception e) {

		}
	}
}
