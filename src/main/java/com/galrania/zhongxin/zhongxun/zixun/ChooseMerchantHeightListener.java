/*
 * Drives the category grid's height from an integer ValueAnimator: each frame writes the animated
 * value into the grid's layout height.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ChooseMerchantHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final ChooseMerchantActivity activity;

    ChooseMerchantHeightListener(final ChooseMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator; a float animator would throw ClassCastException
        // here.
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = activity.mCategoryGrid.getLayoutParams();
        params.height = value;
        // Re-setting the params is what makes the grid lay out again at the new height.
        activity.mCategoryGrid.setLayoutParams(params);
    }
}
