/*
 * Runs when the location dialog is cancelled and shows the manual_choice_city message through
 * showPrompt, which cannot be cancelled.
 */
package com.galrania.zhongxin.home;

import android.content.DialogInterface;

import com.galrania.zhongxin.R;

class ManualCityCancelListener implements DialogInterface.OnCancelListener {
    final HomeFragment fragment;

    ManualCityCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.showPrompt(fragment.resources.getString(R.string.manual_choice_city));
    }
}
