package com.galrania.zhongxin.listener;

/**
 * 页面是否显示 提供者
 * 
 */
public interface StatusProvider {
	  
	/**
	 * 获取 显示状态
	 * @return 1<==>可视
	 */
	public abstract int getStatus();
	
}
