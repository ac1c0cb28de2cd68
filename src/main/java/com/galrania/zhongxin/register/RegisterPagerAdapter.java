/*
 * Supplies the registration ViewPager with pages taken straight from RegisterActivity.steps. The
 * page count and order follow that list, so it must be filled before the pager asks for pages.
 */
package com.galrania.zhongxin.register;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RegisterPagerAdapter extends FragmentPagerAdapter {
    final RegisterActivity activity;

    RegisterPagerAdapter(RegisterActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.steps.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.steps.get(position);
    }
}
