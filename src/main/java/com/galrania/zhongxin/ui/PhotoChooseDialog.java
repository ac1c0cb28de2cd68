/*
 * Offers a two-option dialog that is built on the first show() and reused after that, whose
 * take-picture and choose-picture rows both route to onClick. Each choice dismisses the dialog and
 * then calls the ShowHideListener: take picture calls onShow and choose picture calls onHide.
 * Tapping outside cancels the dialog without calling the listener.
 */
package com.galrania.zhongxin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ShowHideListener;

public class PhotoChooseDialog implements View.OnClickListener {
    private Dialog dialog = null;
    private Activity activity = null;
    private ShowHideListener listener = null;

    public PhotoChooseDialog(Activity activity, ShowHideListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void ensureDialog() {
        // Because the dialog is built lazily, later show() calls reuse the same Dialog and its
        // views.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.MyDialog);
            dialog.setContentView(R.layout.ui_photo_choose);
            dialog.setCanceledOnTouchOutside(true);
            TextView tvTakePicture= (TextView) dialog.findViewById(R.id.tv_take_picture);
            TextView tvChoosePicture = (TextView) dialog.findViewById(R.id.tv_choose_picture);

            tvTakePicture.setOnClickListener(this);
            tvChoosePicture.setOnClickListener(this);
        }
    }

    public void show() {
        ensureDialog();
        dialog.show();
    }

    public void takePicture() {
        // The null check lets these methods run before show() has built the dialog; the listener
        // is still called.
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.onShow();
    }

    public void choosePicture() {
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.onHide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_picture:
                takePicture();
                break;
            case R.id.tv_choose_picture:
                choosePicture();
                break;
        }
    }
}
