/*
 * A Dialog built from the ui_custom_progress layout, created and shown in one call to show and
 * closed through the null-safe static dismiss. show sets the message, the cancel behaviour, the
 * cancel listener and the window look before showing. It returns the dialog so the caller can
 * dismiss it later.
 */
package com.galrania.zhongxin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrania.zhongxin.R;

public class CustomProgressDialog extends Dialog {

	public static CustomProgressDialog show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.ui_custom_progress);
		// A null or empty message hides the text view with GONE rather than showing blank
		// space.
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.tv_message).setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
		}

		// Touching the content area cancels the dialog when it is cancelable, which also fires
		// cancelListener.
		dialog.findViewById(R.id.ll_contentview).setOnTouchListener(new CancelOnTouchListener(cancelable, dialog));

		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Dims the background to 30% and centres the window.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.3F;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	public static void dismiss(CustomProgressDialog dialog) {
		// Accepts null and an already closed dialog, so callers need no checks of their own.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

}
