/*
 * Callback handing one value of type T to the implementer.
 */
package com.galrania.zhongxin.listener;

/**
 * 带值回调
 */
public interface ValueCallback<T> {
    
	public void accept(T t);
}
