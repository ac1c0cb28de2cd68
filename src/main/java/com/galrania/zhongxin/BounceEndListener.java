/*
 * Switches the animated image to the jump icon when the fade stage of TabBounceAnimator ends, just
 * before the bounce and jump stages play.
 */
package com.galrania.zhongxin;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Listens on the dismiss stage; only onAnimationEnd acts.
 */
class BounceEndListener implements AnimatorListener {

    final TabBounceAnimator animator;
    
    BounceEndListener(TabBounceAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // callback is the TabAnimationHost that was given to the animator.
        animator.callback.showJumpIcon();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
