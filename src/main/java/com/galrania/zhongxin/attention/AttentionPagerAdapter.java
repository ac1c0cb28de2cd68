/*
 * Serves the pages straight from the owning fragment's shared fragments list, so page count and
 * positions follow that list's order. initViews fills the list before it sets this adapter on the
 * pager.
 */
package com.galrania.zhongxin.attention;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AttentionPagerAdapter extends FragmentPagerAdapter {
    final AttentionFragment fragment;

    AttentionPagerAdapter(final AttentionFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

}
