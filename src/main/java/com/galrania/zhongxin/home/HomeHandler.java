/*
 * Receives the cached home page that LoadHomeDataRunnable reads on a background thread, and
 * decides how to show it. A cache with no billboards, categories or roll titles leads to a network
 * load behind the status view. A usable cache is rendered at once and refreshed by a pull-down
 * when it is older than refreshInterval.
 */
package com.galrania.zhongxin.home;

import android.os.Handler;
import android.os.Message;

import com.galrania.zhongxin.dto.HomePageDTO.HomePageObject;

class HomeHandler extends Handler {
    final HomeFragment fragment;

    HomeHandler(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HomeFragment.homeMessageWhat: {//首页数据加载后完成回调
                HomePageObject homeItems = (HomePageObject) msg.obj;

                // Empty means null, or all three lists null or empty; one non-empty list is enough
                // to render the cache.
                if (homeItems == null || (homeItems.billboards == null
                        || homeItems.billboards.isEmpty()) && (homeItems.categories == null
                        || homeItems.categories.isEmpty()) && (homeItems.rolltitles == null
                        || homeItems.rolltitles.isEmpty())) {
                    fragment.statusView.setStatus(0);
                    fragment.loadHomePage(fragment.cityId, new ShowContentRunnable(this), new ShowErrorRunnable(this));
                    break;
                }
                fragment.pageIndex = 0;
                fragment.renderHomePage(homeItems);
                fragment.statusView.hideView(true);

                long now = System.currentTimeMillis();
                // A time of -1 never triggers. A load 13 hours ago gives 46,800,000 ms, which is
                // above 43,200,000, so a refresh starts.
                if (fragment.lastRefreshTime > 0
                        && now - fragment.lastRefreshTime > HomeFragment.refreshInterval) {
                    fragment.refreshListView.doPullRefreshing(true, 500);
                }
            }
            break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
