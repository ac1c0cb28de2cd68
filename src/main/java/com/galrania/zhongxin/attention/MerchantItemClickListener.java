package com.galrania.zhongxin.attention;

import android.view.View;
import android.widget.AdapterView;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {

    final AddMerchantActivity activity;

    MerchantItemClickListener(AddMerchantActivity addmerchantactivity) {
        super();
        activity = addmerchantactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        // The counter shows how many rows are checked, and rebinding refreshes each row's check
        // state.
        activity.countLabel.setText(String
                .valueOf(activity.merchantList.getCheckedItemCount()));
        activity.merchantAdapter.notifyDataSetChanged();
    }
}
