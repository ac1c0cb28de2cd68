package com.galrania.zhongxin.zhongxun.zixun;

import android.view.View;
import android.widget.AdapterView;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseMerchantActivity activity;

    MerchantItemClickListener(final ChooseMerchantActivity activity) {
        this.activity = activity;
    }

    /**
     * The list keeps the checked state itself. This copies the checked count into mCountTv and
     * rebinds rows so the indicators match.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.mCountTv.setText(String.valueOf(activity.mMerchantList
                .getCheckedItemCount()));
        activity.mMerchantAdapter.notifyDataSetChanged();
    }
}
