/*
 * Drives AddMerchantActivity's category grid animation by writing each value from the height
 * animator into the grid's layout height.
 */
package com.galrania.zhongxin.attention;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class GridHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AddMerchantActivity activity;

    GridHeightUpdateListener(AddMerchantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int height = ((Integer) animator.getAnimatedValue()).intValue();
        ViewGroup.LayoutParams layoutParams =
                activity.categoryGrid.getLayoutParams();
        layoutParams.height = height;
        // Setting the params again makes the grid lay out at the new height.
        activity.categoryGrid.setLayoutParams(layoutParams);
    }
}
