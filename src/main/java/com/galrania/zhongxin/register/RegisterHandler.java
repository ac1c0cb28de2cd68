/*
 * Applies SMS SDK events, forwarded by RegisterSmsEventHandler, to RegisterActivity on this
 * handler's thread. It reads event from arg1 and result from arg2. For any result other than -1,
 * it treats obj as a Throwable.
 */
package com.galrania.zhongxin.register;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrania.zhongxin.R;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Loading is hidden first for every message, whatever its outcome.
        activity.showLoading(false, activity.resources.getString(R.string.loading));
        int event = message.arg1;
        int result = message.arg2;
        Object obj = message.obj;
        if (result == -1) {
            switch (event) {
                case 2:
                    // Event 2 advances only while the pager is still on the first page, so a
                    // repeated event 2 does not skip a step. Event 3 always advances.
                    if (activity.viewPager.getCurrentItem() == 0) {
                        activity.nextStep();
                    }
                    break;
                case 3:
                    activity.nextStep();
                    break;
                default:
                    break;
            }
        } else {
            ((Throwable) obj).printStackTrace();
            // The error toast appears only when verified was set, and the flag is cleared so it
            // shows once per submission.
            if (activity.verified) {
                activity.verified = false;
                Toast.makeText(activity.context, R.string.register_comment_14, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
