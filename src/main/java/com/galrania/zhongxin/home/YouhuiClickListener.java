/*
 * Click handler for the scrolling text in the home header; opens YouhuiActivity, the same screen
 * the ll_ttyh entry opens in onClick.
 */
package com.galrania.zhongxin.home;

import android.content.Intent;
import android.view.View;

import com.galrania.zhongxin.youhui.YouhuiActivity;

class YouhuiClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    //优惠活动
    YouhuiClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, YouhuiActivity.class);
        fragment.startActivity(intent);
    }
}
