/*
 * Runs on a thread started by startHomeLoad. It reads the cached home page from its file and sends
 * it to HomeHandler under homeMessageWhat; HomeHandler treats a null result as no cache.
 */
package com.galrania.zhongxin.home;

import com.galrania.api.DataFilePaths;
import com.galrania.framework.util2.SerializeUtil;

class LoadHomeDataRunnable implements Runnable {
    final HomeFragment fragment;

    LoadHomeDataRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.handler.obtainMessage(HomeFragment.homeMessageWhat,
                SerializeUtil.readObjectFromFile(DataFilePaths.homeDataFile))
                .sendToTarget();
    }
}
