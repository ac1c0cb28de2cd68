/*
 * Shows a category list as pages of up to eight items, each page a four-column grid inside a child
 * ViewPager, with an optional page indicator. onFinishInflate finds the pager and indicator and
 * registers a layout listener. setNaviData needs the pager, so it must be called after inflation.
 * It counts the pages, resets the indicator, rebuilds one GridView per page and installs a new
 * pager adapter. onClick reports the tapped item's index to the registered PositionListener.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.CategorieEntity;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar extends LinearLayout implements View.OnClickListener {

    int              pageCount    = 0;

    ViewPager        pager;

    IndicatorView    indicator;

    private PositionListener itemClickListener;

    int              currentPage  = 0;                               // ViewPager 当前页

    List<GridView>   pages        = new ArrayList<GridView>();

    private List<CategorieEntity> naviList;
    private LayoutInflater        inflater;

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        inflater = LayoutInflater.from(context);
    }

    private int countPages(List<CategorieEntity> data) {

        // 一页显示8个
        int size = data.size();
        int count = 0;

        // Ceiling division by eight: 17 items give 2 + 1 = 3 pages, 16 items give 2, and an empty
        // list gives 0.
        if (size % 8 == 0) {
            count = size / 8;
        } else {
            count = size / 8 + 1;
        }

        return count;
    }

    private GridView createGridView(LayoutInflater inflater, List<CategorieEntity> data,
            int viewIndex) {

        GridView gridView = new MyGridView(getContext());

        gridView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        gridView.setSelector(getResources().getDrawable(R.drawable.drawable_gray0));
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(DensityUtils.dip2px(5.0F));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setPadding(0, DensityUtils.dip2px(3.0F), 0, DensityUtils.dip2px(3.0F));

        int startIndex = viewIndex * 8;
        // The last page is clipped to the list size. For 17 items, page 2 starts at 16 and its end
        // of 24 becomes 17, leaving one item.
        int endIndex = (startIndex + 8 > data.size()) ? data.size() : startIndex + 8;

        // subList gives a view of data rather than a copy, so each page relies on the caller's
        // list staying unchanged.
        List<CategorieEntity> subData = data.subList(startIndex, endIndex);

        gridView.setAdapter(new CategoryAdapter(this, getContext(), subData,
                R.layout.gridview_item_navigation_bar));
        // Every page gets its own touch listener and an adapter tied back to this bar.
        gridView.setOnTouchListener(new NavigationTouchListener(this));

        return gridView;
    }

    public List<CategorieEntity> getNaviList() {
        return naviList;
    }

    @Override
    public void onClick(View v) {

        ItemViewHolder holder = (ItemViewHolder) v.getTag();

        // Views without an ItemViewHolder tag are ignored.
        if (holder == null)
            return;
        if (itemClickListener != null) {
            // The index reported is the Integer kept as the tag of the item's title view.
            itemClickListener.onIndexChanged((Integer) holder.findView(R.id.tv_title).getTag());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pager = (ViewPager) findViewById(R.id.child_pager);
        indicator = (IndicatorView) findViewById(R.id.iv_indicator);

        registerLayoutListener();
    }

    public void setNaviData(List<CategorieEntity> data) {

        naviList = data;
        // Stored before the pages are built. An empty list gives zero pages and an empty pager.
        pageCount = countPages(data);

        // Runs before the pages are rebuilt. It sizes the indicator for the new count and returns
        // it to page zero.
        setupIndicator();

        // Old pages are dropped so the new adapter sees only this data set.
        pages.clear();
        for (int index = 0; index < pageCount; ++index) {

            pages.add(createGridView(inflater, data, index));
        }

        pager.setAdapter(new NavigationPagerAdapter(this));
    }

    public void setOnNaviItemClickCallBack(PositionListener callback) {
        itemClickListener = callback;
    }

    private void setupIndicator() {

        if (indicator != null) {
            indicator.setIndicatorSize(pageCount);
            indicator.setCurrentIndex(0);
            // Zero pages or one page hide the indicator.
            if (pageCount <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }

            // The page-change listener is installed only when an indicator view was found.
            pager.setOnPageChangeListener(new NavigationPageChangeListener(this));
        }
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new NavigationLayoutListener(this));
    }
}
