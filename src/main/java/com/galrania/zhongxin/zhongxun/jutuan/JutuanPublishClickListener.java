/*
 * Routes clicks on the publish screen. The submit button runs the activity's validate-and-submit
 * step, the cancel button cancels publishing, and any other view id is ignored.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.view.View;

import com.galrania.zhongxin.R;

class JutuanPublishClickListener implements View.OnClickListener {

    final JutuanPublishActivity activity;

    JutuanPublishClickListener(JutuanPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_submit:
                activity.validateAndSubmit();
                break;
            case R.id.btn_cancel:
                activity.cancelPublish();
                break;
            default:
                break;
        }
    }

}
