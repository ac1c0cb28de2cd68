/*
 * Confirm handler for the location dialog: opens the system location settings for a result under
 * request code 1302, where the fragment restarts location updates. Dismissing does nothing.
 */
package com.galrania.zhongxin.home;

import android.content.Intent;

import com.galrania.zhongxin.listener.ResultCallback;

class LocationSettingsCallback implements ResultCallback {
    final HomeFragment fragment;

    LocationSettingsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(intent, 1302);
    }

    @Override
    public void onDismiss() {
    }
}
