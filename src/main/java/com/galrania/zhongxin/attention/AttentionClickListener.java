/*
 * Handles the two entries of the add popup. Each one closes the popup first, then opens the
 * add-category or add-merchant screen for a result. Request codes 136 and 137 are what
 * AttentionFragment.onActivityResult matches on.
 */
package com.galrania.zhongxin.attention;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrania.zhongxin.R;

class AttentionClickListener implements OnClickListener {
    final AttentionFragment fragment;

    AttentionClickListener(final AttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view id fall through and do nothing.
        switch (view.getId()) {
        case R.id.tv_attention_category:
            fragment.dismissPopup();
            final Intent intent = new Intent(fragment.getActivity(), AddCategoryActivity.class);
            fragment.startActivityForResult(intent, 136);
            break;
        case R.id.tv_attention_merchant:
            fragment.dismissPopup();
            final Intent intent2 = new Intent(fragment.getActivity(), AddMerchantActivity.class);
            fragment.startActivityForResult(intent2, 137);
            break;
        default:
            break;
        }
    }
}
