/*
 * Backs a view pager with the activity's fragment list and reads the list on every call. The count
 * and items therefore always follow the list's current contents, with position n returning element
 * n.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class JutuanPagerAdapter extends FragmentPagerAdapter {

    final JutuanMineActivity activity;

    JutuanPagerAdapter(JutuanMineActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.activity.fragments.get(position);
    }

}
