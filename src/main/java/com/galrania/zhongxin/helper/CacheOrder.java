/*
 * Two cache orderings: first in first out, and last in first out.
 */
package com.galrania.zhongxin.helper;

/**
 * 图片缓存的机制
 * 
 */
public enum CacheOrder {
	FIFO, LIFO // 先进先出和后进先出
}
