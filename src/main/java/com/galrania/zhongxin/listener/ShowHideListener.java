package com.galrania.zhongxin.listener;

/**
 * 页面 切换显示 隐藏的 监听接口
 * 
 */
public interface ShowHideListener {
    
    /**
     * Counterpart of onHide, called when the page becomes the active one.
     */
    public void onShow();
    
    /**
     * 切换为非活动页面
     */
    public void onHide();
}
