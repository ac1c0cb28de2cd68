/*
 * Supplies the rows of a ListChoiceDialog's single-choice list from a list of strings, inflating
 * the given layout and putting each string into its tv_sex text view. ListChoiceDialog.getSelected
 * reads the chosen string back through getItem.
 */
package com.galrania.zhongxin.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrania.zhongxin.R;

import java.util.ArrayList;

/**
 * 列表适配器
 */
class ChoiceListAdapter extends BaseAdapter {
    final ListChoiceDialog dialog;
    int layoutId;
    private ArrayList<String> items;

    public ChoiceListAdapter(ListChoiceDialog dialog, int layoutId, ArrayList<String> items) {
        this.dialog = dialog;
        this.layoutId = layoutId;
        this.items = items;
    }

    public String getText(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getText(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call, using the owning dialog's Context.
        View view = LayoutInflater.from(dialog.context).inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_sex);
        textView.setText(items.get(position));

        return view;
    }
}
