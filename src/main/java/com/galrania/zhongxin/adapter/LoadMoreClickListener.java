/*
 * Click handler that BaseExpandableAdapter attaches to each load-more row. It forwards the click
 * to the adapter's LoadMoreListener together with the index of the group the row belongs to.
 */
package com.galrania.zhongxin.adapter;

import android.view.View;

import com.galrania.zhongxin.ui.LoadMoreState;
import com.galrania.zhongxin.ui.LoadMoreView;

class LoadMoreClickListener implements View.OnClickListener {

    final BaseExpandableAdapter adapter;
    
    /** 标识所要加载哪一部分的数据 */
    private int groupPosition;

    public LoadMoreClickListener(BaseExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View view) {
        // Acts only when the view's id is 3, the view is a LoadMoreView and a listener is
        // registered; every other click falls through to break.
        switch (view.getId()) {
            case 3:
                if (view instanceof LoadMoreView && adapter.loadMoreListener != null) {
                    LoadMoreView loadMoreView = (LoadMoreView) view;
                    // 如果是初始的状态或重置之后都可以调用加载更多
                    if (loadMoreView.getState() == LoadMoreState.NONE
                            || loadMoreView.getState() == LoadMoreState.RESET) {
                        adapter.loadMoreListener.onLoadMore(loadMoreView, groupPosition);
                    }
                }
                break;
            default:
                break;
        }
    }
}
