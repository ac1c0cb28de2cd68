/*
 * Tracks the whole bounce sequence of TabBounceAnimator. Its start shows the release icon, and its
 * end or cancel hands control back to the host through resetTab.
 */
package com.galrania.zhongxin;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class BounceViewListener implements AnimatorListener {

    private final View view;
    
    final TabBounceAnimator animator;
    
    BounceViewListener(TabBounceAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animator.callback.showReleaseIcon();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.callback.resetTab();
        // Clears the translation left by the jump stage, so the image starts from its resting
        // place the next time the sequence plays.
        view.setTranslationY(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animator.callback.resetTab();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
}
