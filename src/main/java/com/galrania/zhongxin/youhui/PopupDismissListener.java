/*
 * Undoes what YouhuiActivity.onRightButtonClick sets when opening the category popup: the title
 * arrow points down again and the window alpha returns from 0.8 to fully opaque.
 */
package com.galrania.zhongxin.youhui;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galrania.zhongxin.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final YouhuiActivity activity;

    PopupDismissListener(YouhuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.titleBar.getRightImageView().setImageResource(R.drawable.ic_arrow_20_white_down);
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

    }
}
