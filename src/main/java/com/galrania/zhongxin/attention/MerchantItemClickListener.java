/*
 * After each tap in the multi-choice merchant list, updates the count label with the number of
 * checked rows and rebinds the rows.
 */
package com.galrania.zhongxin.attention;

import android.view.View;
import android.widget.AdapterView;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {

    final AddMerchantActivity activity;

    MerchantItemClickListener(AddMerchantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.countLabel.setText(String
                .valueOf(activity.merchantList.getCheckedItemCount()));
        // Rebinding lets each row draw its new checked state.
        activity.merchantAdapter.notifyDataSetChanged();
    }
}
