/*
 * Callback the expandable adapter invokes when a group's load-more row is tapped.
 */
package com.galrania.zhongxin.adapter;

import com.galrania.zhongxin.ui.LoadMoreView;

/**
 * 加载更多事件
 * 
 */
public interface LoadMoreListener {

    void onLoadMore(LoadMoreView view, int groupPosition);
}
