/*
 * Click handler for the update dialog's dismiss control. It only finishes the activity on top of
 * ActivityStack.
 */
package com.galrania.zhongxin;

import android.view.View;

class UpdateDismissClickListener implements View.OnClickListener {

    final UpdataDialog dialog;

    UpdateDismissClickListener(UpdataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActivityStack.getInstance().finishTopActivity();
    }
}
