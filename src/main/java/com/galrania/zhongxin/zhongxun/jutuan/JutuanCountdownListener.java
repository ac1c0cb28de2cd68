/*
 * Restyles the detail screen when the stop-time countdown started by JutuanRecordInfoCallback runs
 * out, so the notify-result button becomes usable. The changes match the branch that callback
 * applies at once when the stop time is already zero or negative.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.FinishListener;

class JutuanCountdownListener implements FinishListener {

	final JutuanRecordInfoCallback recordCallback;

	JutuanCountdownListener(JutuanRecordInfoCallback callback) {
		recordCallback = callback;
	}

	@Override
	public void onFinished() {
		// shine
		recordCallback.detailActivity.notifyResultButton.setEnabled(true);
		// The countdown text is left as it was; only its colours change, to mark the period as
		// over.
		recordCallback.detailActivity.asOfTimeText
				.setTextColor(recordCallback.detailActivity.resources
						.getColor(R.color.gray));
		recordCallback.detailActivity.countDownText
				.setBackground(R.color.gray);
		recordCallback.detailActivity.topicText
				.setTextColor(recordCallback.detailActivity.resources
						.getColor(R.color.red_1));
	}

}
