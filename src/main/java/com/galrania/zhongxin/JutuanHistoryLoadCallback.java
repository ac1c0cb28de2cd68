/*
 * Handles one page of Jutuan chat history for ChatActivity. loadMode 0 is the first load and
 * drives the loading view; any other value is a pull-down load of more records. Loaded records are
 * inserted above the existing ones. onFinished then sets the list's transcript mode: after a first
 * load the list follows new rows, and after a load-more it stays where it is.
 */
package com.galrania.zhongxin;

import android.widget.ListView;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.dto.JutuanMessageDTO;
import com.galrania.zhongxin.entities.JutuanMessageEntity;

import java.util.List;

class JutuanHistoryLoadCallback extends JsonResponseHandler {

    final ChatActivity activity;
    // 0 为首次加载，其他为加载更多
    private final int loadMode;

    JutuanHistoryLoadCallback(ChatActivity activity, Class<? extends AppType> modelClass, int loadMode) {
        super(modelClass);
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void onFailure() {
        if (loadMode == 0) {
            // On a first load, a failure replaces the loading view with the empty-data message
            // instead of showing a toast.
            activity.loadingView.applyStatus(1, activity.getString(R.string.load_chat_data_null));
        } else {
            // After a failed load-more, activity.page is stepped back by one, so the counter does
            // not move past a page that never loaded.
            activity.page--;
            ToastUtil.showToast(activity.context, R.string.load_chat_record_fail_retry_later);
        }
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(activity.tag, appType.toString());
        // A response whose status is not ok is handled by onFailure, the same as a request that
        // failed.
        if (appType.isScOk()) {
            if (loadMode == 0) {
                activity.loadingView.hideView(true);
            }
            JutuanMessageDTO appModel = (JutuanMessageDTO) appType;
            List<JutuanMessageEntity> messages = appModel.object;
            // 只有一条 dialogueid 为 -1 的记录且列表首条也是时不重复添加
            if ((messages != null && messages.size() == 1 && messages.get(0).dialogueid == -1)
                    && (activity.jutuanAdapter.getCount() > 0
                    && activity.jutuanAdapter.getItems().get(0).dialogueid == -1)) {
            } else {
                // Index 0 places the fetched, older history above the messages already shown.
                activity.jutuanAdapter.addItems(messages, 0);
            }
        } else {
            this.onFailure();
        }
    }

    @Override
    public void onFinished(boolean hasData) {
        if (loadMode == 0) {
            // TRANSCRIPT_MODE_ALWAYS_SCROLL keeps the first load pinned to the newest message. For
            // a load-more, DISABLED stops the list jumping to the bottom while rows are added
            // above.
            activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            activity.pullRefreshListView.onPullDownRefreshComplete();
            activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
    }

}
