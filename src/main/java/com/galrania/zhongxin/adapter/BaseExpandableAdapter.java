/*
 * Base adapter for an ExpandableListView in which each group can end in a load-more row. Groups
 * arrive as a list of lists, and a parallel loadMoreStates list holds one LoadMoreState per group;
 * setGroups rebuilds that list, while updateGroups keeps it when the group count is unchanged.
 * getChildrenCount adds the extra row, and getChildView turns the last row into a LoadMoreView
 * whose click reaches the registered LoadMoreListener; the caller then reports progress through
 * setLoadMoreState. Subclasses bind ordinary rows and groups, and opt in through
 * isGroupLoadMoreEnabled and hasMoreData.
 */
package com.galrania.zhongxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.galrania.zhongxin.ui.LoadMoreState;
import com.galrania.zhongxin.ui.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加载更多分页的可扩展列表增强适配器<br>
 * 
 * 如需在每组底部开启加载更多，请重写isGroupLoadMoreEnabled()方法。<br>
 * 在此方法中，请根据具体的条件，判断是否允许加载更多，并返回相关的结果。
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {

    /** 上下文 */
    protected Context context;

    protected ExpandableListView listView;

    /** 分组集合 */
    protected List<List<T>> groups;

    /** 根据分组是否允许加载更多显示对应组的加载更多状态 */
    private List<LoadMoreState> loadMoreStates = new ArrayList<LoadMoreState>();

    /** 加载更多监听器 */
    LoadMoreListener loadMoreListener;

    /** 每一组的布局 */
    private int groupLayoutRes;

    /** 每组中包含的每一行的布局 */
    private int childLayoutRes;

    /**
     * 创建可扩展列表增强适配器的实例
     * 
     * @param context 上下文
     * @param groups 分组数据集合
     * @param groupLayoutRes 分组布局资源
     * @param childLayoutRes 每行的布局资源
     */
    public BaseExpandableAdapter(Context context, ExpandableListView listView,
            List<List<T>> groups, int groupLayoutRes, int childLayoutRes) {
        this.context = context;
        this.listView = listView;
        this.childLayoutRes = childLayoutRes;
        this.groupLayoutRes = groupLayoutRes;
        // setGroups also sizes loadMoreStates, which every later lookup by group index relies on.
        setGroups(groups);
    }

    /**
     * Shared by setLoadMoreState and getChildView. It updates the view when one is given and
     * records the state for the group; a negative groupPosition updates only the view.
     * groupPosition must be below the group count at the last setGroups.
     */
    private void updateLoadMoreState(LoadMoreView loadMoreView, int groupPosition,
            LoadMoreState loadMoreState) {
        if (loadMoreView != null) {
            loadMoreView.setState(loadMoreState);
        }

        if (groupPosition >= 0) {
            loadMoreStates.set(groupPosition, loadMoreState);
        }
    }

    /**
     * 获取分组集合
     * 
     * @return List<List<T>>
     */
    public List<List<T>> getGroups() {
        return groups;
    }

    /**
     * 绑定组的每一行数据
     * 
     * @param holder ViewHolder
     * @param object 数据对象
     */
    public abstract void bindChildView(ExpandableViewHolder holder, T object, int groupPosition,
            int childPosition);

    /**
     * 绑定每一组
     * 
     * @param holder ViewHolder
     * @param isExpanded 是否展开
     * @param groupPosition 所在组索引
     */
    public abstract void bindGroupView(ExpandableViewHolder holder, boolean isExpanded,
            int groupPosition);

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 更新加载更多状态
     * 
     * @param loadMoreView {@link LoadMoreView}
     * @param groupPosition 所在组索引
     * @param loadMoreState {@link LoadMoreState}
     */
    public void setLoadMoreState(LoadMoreView loadMoreView, int groupPosition,
            LoadMoreState loadMoreState) {
        // Callers report results here after onLoadMore. notifyDataSetChanged makes the row counts
        // and views be worked out again: for example, storing NO_MORE_DATA removes the load-more
        // row when hasMoreData is false.
        updateLoadMoreState(loadMoreView, groupPosition, loadMoreState);
        notifyDataSetChanged();
    }

    /**
     * 设置分组数据集合
     * 
     * @param groups 分组数据集合
     */
    @Deprecated
    public void setGroups(List<List<T>> groups) {
        // Every group starts in NONE, the state in which LoadMoreClickListener allows a load. A
        // null list leaves no states and zero groups.
        loadMoreStates.clear();
        int loadMoreStateCount = groups != null ? groups.size() : 0;
        for (int i = 0; i < loadMoreStateCount; i++) {
            loadMoreStates.add(LoadMoreState.NONE);
        }
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * 判断分组是否允许加载更多
     * 
     * @param groupPosition 所在组索引
     * @return 返回true，允许此分组加载更多，否则不允许
     */
    protected boolean isGroupLoadMoreEnabled(int groupPosition) {
        return false;
    }

    /**
     * 是否显示加载更多View
     * 
     * @param groupPosition 所在组索引
     * @param isLast 是否是当前组中最后一项
     * @return 返回true表示可以加载更多
     */
    public boolean shouldShowLoadMore(int groupPosition, boolean isLast) {
        // True only for the last row of an enabled group in range, and only while more data is
        // reported or the stored state is anything but NO_MORE_DATA. This matches the extra row
        // that getChildrenCount adds.
        return groupPosition <= getGroupCount() - 1
                && groupPosition >= 0
                && isGroupLoadMoreEnabled(groupPosition)
                && isLast
                && (hasMoreData(groupPosition) || loadMoreStates.get(groupPosition) != LoadMoreState.NO_MORE_DATA);
    }

    /**
     * 刷新分组数据集合, 因为groups对象改变导致
     * 
     * @param groups
     */
    public void updateGroups(List<List<T>> groups) {
        // Stored states survive only when both lists exist and have the same number of groups;
        // otherwise setGroups resets every group to NONE.
        if (this.groups == null || groups == null || this.groups.size() != groups.size()) {
            setGroups(groups);
        } else {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    /**
     * 判断对应的分组是否还有更多数据
     * 
     * @param groupPosition 所在的分组索引
     * @return 返回true表示可以加载更多
     */
    protected boolean hasMoreData(int groupPosition) {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups != null && groups.get(groupPosition) != null ? groups.get(groupPosition).get(
                childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Example: group 2, child 3 gives id 23.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // The holder is chosen by whether this is the load-more row, so a recycled ordinary row is
        // never reused as a LoadMoreView or the reverse.
        ExpandableViewHolder expandableViewHolder = ExpandableViewHolder.obtain(context,
                convertView, parent, childLayoutRes, groupPosition, childPosition,
                shouldShowLoadMore(groupPosition, isLastChild));

        if (shouldShowLoadMore(groupPosition, isLastChild)) {
            // Reapplies the group's stored state to a possibly recycled LoadMoreView, so it shows
            // this group's state rather than the one from an earlier bind.
            updateLoadMoreState((LoadMoreView) expandableViewHolder.getItemView(), groupPosition,
                    loadMoreStates.get(groupPosition));

            // A new listener is made on each bind so that the click carries the current
            // groupPosition.
            expandableViewHolder.getItemView().setOnClickListener(
                    new LoadMoreClickListener(this, groupPosition));
        } else {
            @SuppressWarnings("unchecked")
            T child = (T) getChild(groupPosition, childPosition);
            bindChildView(expandableViewHolder, child, groupPosition, childPosition);
        }

        return expandableViewHolder.getItemView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 如果有数据则测试是否需要加载更多，否则不需要加载更过
        int groupSize = 0;
        if (groups != null && groups.size() > groupPosition) {
            groupSize = groups.get(groupPosition).size();
        }

        // 如果分组数据大于零&&支持加载更多
        groupSize = (groupSize > 0 ? (((isGroupLoadMoreEnabled(groupPosition)) && (hasMoreData(groupPosition) || loadMoreStates
                .get(groupPosition) != LoadMoreState.NO_MORE_DATA)) ? ++groupSize : groupSize)
                : 0);
        return groupSize;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups != null ? groups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Group rows never carry a load-more row, so the plain obtain is used.
        ExpandableViewHolder holder = ExpandableViewHolder.obtain(context, convertView, parent,
                groupLayoutRes, groupPosition);
        bindGroupView(holder, isExpanded, groupPosition);
        return holder.getItemView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
