/*
 * Contract for a host that reports page size and check type, shows or hides a loading indicator
 * with message and cancel listener, and supplies an HttpSender.
 */
package com.galrania.zhongxin.listener;

import android.content.DialogInterface;

import com.galrania.framework.http.HttpSender;

/**
 * 加载页显示隐藏的 监听接口
 * 
 */
public interface LoadingView {
    
	public int getPageSize();
    
    public void showLoading(boolean show,int messageId,boolean cancelable, DialogInterface.OnCancelListener listener);
    
    public int getCheckType();
    
    public HttpSender getRequester();
}
