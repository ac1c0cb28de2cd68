/*
 * Handles one page of Zixun chat history for ChatActivity. loadMode 0 is the first load and
 * controls the loading view; any other value is a pull-down load of more records. Each successful
 * page is inserted above the existing messages. onFinished finishes the pull refresh and sets the
 * transcript mode.
 */
package com.galrania.zhongxin;

import android.widget.ListView;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.dto.ZixunMessageDTO;

class ZixunHistoryLoadCallback extends JsonResponseHandler {

    final ChatActivity activity;
    // 0 为首次加载，其他为加载更多
    private final int loadMode;

    ZixunHistoryLoadCallback(ChatActivity activity, Class<? extends AppType> modelClass, int loadMode) {
        super(modelClass);
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void onFailure() {
        if (loadMode == 0) {
            // On a first load, a failure shows the empty-data state in the loading view instead of
            // a toast.
            activity.loadingView.applyStatus(1, activity.getString(R.string.load_chat_data_null));
        } else {
            // After a failed load-more, activity.page is stepped back by one.
            activity.page--;
            ToastUtil.showToast(activity.context, R.string.load_chat_record_fail_retry_later);
        }
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(activity.tag, "loadZixunMessageHistory" + appType.toString());
        // A response whose status is not ok is handled by onFailure, the same as a network
        // failure.
        if (appType.isScOk()) {
            if (loadMode == 0) {
                activity.loadingView.hideView(true);
            }
            ZixunMessageDTO appModel = (ZixunMessageDTO) appType;
            // The page is inserted at index 0 with no duplicate check, unlike Jutuan history.
            activity.zixunAdapter.addItems(appModel.object, 0);
        } else {
            this.onFailure();
        }
    }

    @Override
    public void onFinished(boolean hasData) {
        if (loadMode == 0) {
            // After a first load, the list follows new rows to the bottom. After a load-more it
            // stays where it is.
            activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            activity.pullRefreshListView.onPullDownRefreshComplete();
            activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
    }
}
