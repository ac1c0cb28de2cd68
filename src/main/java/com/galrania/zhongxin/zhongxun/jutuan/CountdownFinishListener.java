/*
 * When the confirm-time countdown ends, this listener shows the detail screen's time-over state
 * and passes whether the current join status is 1.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.zhongxin.ui.FinishListener;

class CountdownFinishListener implements FinishListener {

    final JoinDetailCallback callback;

    CountdownFinishListener(JoinDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        callback.activity.showTimeOver(callback.activity.joinDetail.status == 1);
    }

}
