/*
 * Builds a two-button dialog from one inflated layout whose views the setters change directly.
 * create makes the Dialog window, and show creates it when needed, applies cancelable and records
 * this builder in the static current so dismissShowing can close it from anywhere.
 * ConfirmClickListener, CancelClickListener and DismissCancelListener each receive this builder;
 * dialog, listener and cancelListener are package-visible. The static show builds the
 * not-logged-in prompt with LoginRedirectCallback.
 */
package com.galrania.zhongxin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ResultCallback;

/**
 * Confirm / alert dialog: a title, a message, and a confirm and a cancel button. Confirm reports
 * onConfirm, cancel reports onDismiss; the back key reports to the cancel listener.
 */
public class ConfirmDialogBuilder {
	Dialog dialog;
	private final Context context;
	private final View contentView;
	private final TextView titleView;
	private final TextView messageView;
	private final TextView confirmView;
	private final TextView cancelView;
	private final View divisionView;
	ResultCallback listener;
	DialogInterface.OnCancelListener cancelListener;
	private boolean cancelable = true;

	/** The dialog shown last; cleared by the confirm, cancel and cancel-listener paths. */
	static ConfirmDialogBuilder current = null;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;
		// Inflated once; every setter edits these same views, so calls made after show change the
		// dialog on screen.
		contentView = LayoutInflater.from(context).inflate(R.layout.ui_confirm_dialog, null);
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		messageView = (TextView) contentView.findViewById(R.id.tv_content);
		confirmView = (TextView) contentView.findViewById(R.id.tv_comfirm);
		cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
		divisionView = contentView.findViewById(R.id.v_division);
		// The title stays hidden unless setTitle is called.
		titleView.setVisibility(View.GONE);
		confirmView.setOnClickListener(new ConfirmClickListener(this));
		cancelView.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * The "please log in" prompt: confirm opens the login screen.
	 */
	public static void show(Context context) {
		new ConfirmDialogBuilder(context).setTitle(context.getString(R.string.no_login))
				.setMessage(context.getString(R.string.no_login_prompt))
				.setCallback(new LoginRedirectCallback(context)).show();
	}

	/** Closes the dialog shown last, if it is still showing. */
	public static void dismissShowing() {
		// Dismisses only a dialog still on screen; current is cleared in every case, so a second
		// call does nothing.
		if (current != null && current.dialog != null && current.dialog.isShowing()) {
			current.dialog.dismiss();
		}
		current = null;
	}

	/** Builds the dialog window; show() does it when it was not done before. */
	public ConfirmDialogBuilder create() {
		// Uses the MyDialog style; the cancel listener is reached when the dialog is cancelled,
		// e.g. by the back key while cancelable.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(contentView);
		dialog.setOnCancelListener(new DismissCancelListener(this));
		return this;
	}

	public ConfirmDialogBuilder setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialogBuilder setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public ConfirmDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/** Only the confirm button stays. */
	public ConfirmDialogBuilder singleButton() {
		cancelView.setVisibility(View.GONE);
		divisionView.setVisibility(View.GONE);
		return this;
	}

	public ConfirmDialogBuilder setConfirmText(String confirmText) {
		confirmView.setText(confirmText);
		return this;
	}

	public ConfirmDialogBuilder setCancelText(String cancelText) {
		cancelView.setText(cancelText);
		return this;
	}

	public ConfirmDialogBuilder setCallback(ResultCallback listener) {
		this.listener = listener;
		return this;
	}

	public ConfirmDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public ConfirmDialogBuilder show() {
		if (dialog == null) {
			create();
		}
		// Applied at every show, so setCancelable called after create still takes effect; the
		// default is true.
		dialog.setCancelable(cancelable);
		dialog.show();
		// Only the latest dialog is remembered; an earlier one still showing is no longer
		// reachable through dismissShowing.
		current = this;
		return this;
	}
}
