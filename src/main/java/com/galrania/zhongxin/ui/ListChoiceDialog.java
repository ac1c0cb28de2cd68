/*
 * Shows a modal single-choice list dialog over a list of strings. The constructor inflates
 * ui_list_choice_dialog and wires the confirm and cancel buttons, setItems installs a
 * ChoiceListAdapter, and show() places that same content view into a new Dialog each time.
 * selectItem and getSelected set and read the checked row, so items must be set before selectItem
 * has any effect. The callback's onConfirm runs before the dialog is dismissed.
 */
package com.galrania.zhongxin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ResultCallback;

import java.util.ArrayList;

/**
 * 对话框控件
 */
public class ListChoiceDialog {
    public Dialog dialog;
    private View contentView = null;

    private TextView titleView = null;
    private ListView listView = null;
    private TextView confirmView = null;
    private TextView cancelView = null;

    /**
     * Created in setItems; until then it is null and the list has no rows.
     */
    private BaseAdapter adapter;
    private View divisionView = null;
    Context context = null;
    ResultCallback listener = null;
    DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable = true;

    private ArrayList<String> items;

    static ListChoiceDialog current = null;

    public ListChoiceDialog(Context context) {
        this.context = context;
        initViews();
        bindListeners();
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.ui_list_choice_dialog, null);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        listView = (ListView) contentView.findViewById(R.id.listView);
        // Single-choice mode makes checking one row uncheck the previous one, so at most one row
        // is checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        confirmView = (TextView) contentView.findViewById(R.id.tv_comfirm);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        divisionView = contentView.findViewById(R.id.v_division);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new ListConfirmClickListener(this));
        cancelView.setOnClickListener(new ListCancelClickListener(this));
    }

    public ListChoiceDialog setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }

    public ListChoiceDialog setItems(ArrayList<String> items) {
        this.items = items;
        adapter = new ChoiceListAdapter(this, R.layout.ui_listdialog_item, items);
        listView.setAdapter(adapter);
        return this;
    }

    public String getSelected() {
        if (listView != null) {
            // Scans rows from the top and returns the first checked one; with no adapter the count
            // is 0 and the method returns null.
            for (int i = 0; i < listView.getCount(); i++) {
                if (listView.isItemChecked(i)) {
                    return (String) adapter.getItem(i);
                }
            }
        }

        return null;
    }

    public void selectItem(String item) {
        if (items == null) return;

        if (items.contains(item)) {
            // Every matching index is checked in turn. With items ["A", "B", "A"] and item "A",
            // row 0 is checked and then row 2, and single-choice mode leaves row 2 checked. An
            // item that is not in the list changes nothing.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(item)) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    public ListChoiceDialog setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
        return this;
    }

    public void show() {
        // Dismisses any earlier Dialog of this instance, then frees the content view from its old
        // parent so the new window can take it.
        dismiss();
        ViewGroup group = (ViewGroup) contentView.getParent();
        if (group != null) {
            group.removeAllViews();
        }
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setOnCancelListener(new ListDismissListener(this));
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(contentView);

        current = this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public ListChoiceDialog hideButtons() {
        // Only the divider and the cancel button are hidden; the confirm button stays.
        divisionView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        return this;
    }
}
