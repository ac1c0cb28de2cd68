/*
 * When the stop-time countdown set up by JoinDetailCallback for a record with no feedback result
 * runs out, this listener turns the detail screen's countdown and as-of text gray.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.FinishListener;

class CountdownExpireListener implements FinishListener {

    final JoinDetailCallback callback;

    CountdownExpireListener(JoinDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        callback.activity.countDownView.setBackground(R.color.gray);
        callback.activity.asOfTimeText.setTextColor(callback.activity.resources.getColor(R.color.gray));
    }

}
