package com.galrania.zhongxin.attention;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class GridHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AddMerchantActivity activity;

    GridHeightUpdateListener(AddMerchantActivity addmerchantactivity) {
        super();
        activity = addmerchantactivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        int i = ((Integer) valueanimator.getAnimatedValue()).intValue();
        ViewGroup.LayoutParams layoutparams =
                activity.categoryGrid.getLayoutParams();
        // Applies the animated value as the grid height in pixels; setLayoutParams is needed for
        // the new height to be laid out.
        layoutparams.height = i;
        activity.categoryGrid.setLayoutParams(layoutparams);
    }
}
