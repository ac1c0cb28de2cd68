/*
 * Feeds a fixed list of guide page views to a ViewPager in LuncherActivity. It attaches and
 * detaches each page as the pager asks and uses the page view itself as the item key. Each time a
 * page is instantiated, the skip and enter buttons found in the pager are shown or hidden
 * according to its position.
 */
package com.galrania.zhongxin;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 引导页Adapter
 */
class GuidePagerAdapter extends PagerAdapter {

    /** 所有显示的页面集合 */
    private List<View> pages;
    
    final LuncherActivity activity;
    
    public GuidePagerAdapter(LuncherActivity activity, List<View> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);

        // Skip shows only on the first page and enter only on the last. With a single page both
        // are visible, because position 0 is also getCount() - 1.
        if (position == 0) {
            container.findViewById(R.id.btn_skip).setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.btn_skip).setVisibility(View.GONE);
        }

        View enterButton = container.findViewById(R.id.btn_enter);
        if (position == getCount() - 1) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.GONE);
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
