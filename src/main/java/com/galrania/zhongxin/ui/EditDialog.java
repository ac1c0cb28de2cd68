/*
 * Shows a modal text-entry dialog. The constructor inflates ui_edit_dialog once and wires the
 * confirm and cancel buttons, the chained setters fill the title, button texts and callback, and
 * show() puts that same content view into a new Dialog each time. Confirm calls the
 * ResultCallback's onConfirm and cancel calls its onDismiss, each before the dialog is dismissed,
 * and the static current field tracks the instance last shown.
 */
package com.galrania.zhongxin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ResultCallback;

/**
 * 对话框控件
 */
public class EditDialog {
    public Dialog dialog;
    private View contentView = null;

    private TextView titleView = null;
    private EditText editText = null;
    private TextView confirmView = null;
    private TextView cancelView = null;

    private View divisionView = null;
    private Context context = null;
    /**
     * Called by the confirm and cancel click listeners; while it is null, a button click only
     * dismisses the dialog.
     */
    ResultCallback listener = null;
    DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable = true;

    /**
     * Last shown instance, set in show() and cleared by dismiss() and the confirm, cancel and
     * cancel-listener paths; while set it holds this dialog's Context.
     */
    static EditDialog current = null;

    public EditDialog(Context context) {
        this.context = context;
        initViews();
        bindListeners();
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        // Inflated with no parent so that show() can attach it to each new Dialog window.
        contentView = LayoutInflater.from(context).inflate(R.layout.ui_edit_dialog, null);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        editText = (EditText) contentView.findViewById(R.id.et_content);
        confirmView = (TextView) contentView.findViewById(R.id.tv_comfirm);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        divisionView = contentView.findViewById(R.id.v_division);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new EditConfirmClickListener(this));
        cancelView.setOnClickListener(new EditCancelClickListener(this));
    }

    public EditDialog setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }

    public EditDialog setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
        return this;
    }

    public EditDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public String getContent() {
        // Leading and trailing whitespace is dropped, so "  abc " becomes "abc" and input of only
        // spaces becomes an empty string.
        return editText != null ? editText.getText().toString().trim() : null;
    }

    public void show() {
        // Closing any earlier Dialog of this instance first keeps only one of them on screen.
        dismiss();
        ViewGroup group = (ViewGroup) contentView.getParent();
        if (group != null) {
            // A view can have only one parent, so the content view is detached from the previous
            // dialog's window before it is set on the new one.
            group.removeAllViews();
        }
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCancelable(cancelable);
        // The cancel listener is attached only when back-press cancelling is allowed.
        if (cancelable) {
            dialog.setOnCancelListener(new EditDismissListener(this));
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(contentView);

        current = this;
    }

    public void setContent(String content) {
        if (editText != null) {
            editText.setText(content);
        }
    }

    public EditDialog setConfirmText(String confirmText) {
        if (confirmView != null) {
            confirmView.setText(confirmText);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        current = null;
    }

    public EditDialog setCancelText(String cancelText) {
        if (cancelView != null) {
            cancelView.setText(cancelText);
        }
        return this;
    }

}
