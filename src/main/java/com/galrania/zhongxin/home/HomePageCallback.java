/*
 * Handles the reply to a home-page load started by loadHomePage. A successful reply is written to
 * the cache file and its time is stored as the last refresh. The page is then either rendered or
 * replaced by the no-data overlay. The caller's success or failure Runnable, either optional, is
 * posted through the fragment's handler rather than run inline.
 */
package com.galrania.zhongxin.home;

import android.view.View;

import com.galrania.api.DataFilePaths;
import com.galrania.api.UserPrefs;
import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.SerializeUtil;
import com.galrania.zhongxin.dto.HomePageDTO;
import com.galrania.zhongxin.dto.HomePageDTO.HomePageObject;
import com.galrania.zhongxin.ui.pullrefresh.LoadingState;

class HomePageCallback extends JsonResponseHandler {
    final HomeFragment fragment;
    private final Runnable failCallback;
    private final Runnable successCallback;

    HomePageCallback(HomeFragment fragment, Class<? extends AppType> dtoClass, Runnable successCallback,
                     Runnable failCallback) {
        super(dtoClass);
        this.fragment = fragment;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onFailure() {
        // Null means the caller needs no failure handling.
        if (failCallback != null) {
            fragment.handler.post(failCallback);
        }
    }

    @Override
    public void onSuccess2(AppType dto) {
        LogUtil.info(HomeFragment.TAG, dto.toString());
        //加载成功
        if (dto.isScOk()) {
            HomePageDTO homeDto = (HomePageDTO) dto;
            HomePageObject homeItems = homeDto.object;
            // 缓存首页数据
            SerializeUtil.writeObjectToFile(homeDto.object, DataFilePaths.homeDataFile);

            // Saved under the key initViews reads, so the header label and the staleness check
            // survive restarts.
            fragment.lastRefreshTime = System.currentTimeMillis();
            UserPrefs.putValue("home_page_refresh_time", Long.valueOf(fragment.lastRefreshTime));

            // 当前城市查询不到数据
            if (dto.isDataNotFound()) {
                // The overlay covers the list, paging stops and both scrollers pause.
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.refreshListView.setHasMoreData(false);
                if (fragment.horizontalAdScroll != null) {
                    fragment.horizontalAdScroll.stopAutoScroll();
                }
                if (fragment.verticalAdScroll != null) {
                    fragment.verticalAdScroll.stopAutoScroll();
                }
            } else {
                fragment.emptyText.setVisibility(View.GONE);
                // Rows are cleared and paging is reset to page 0 before rendering, so pages loaded
                // for the previous data are dropped.
                fragment.adAdapter.setItems(null);
                fragment.refreshListView.setHasMoreData(true);
                fragment.refreshListView.getFooterLoadingLayout().setState(LoadingState.RESET);
                fragment.pageIndex = 0;

                fragment.renderHomePage(homeItems);
            }
            if (successCallback != null) {
                fragment.handler.post(successCallback);
            }
        } else {//错误返回
            onFailure();
        }
    }
}
