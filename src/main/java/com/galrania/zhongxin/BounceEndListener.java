package com.galrania.zhongxin;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * Listens on the dismiss stage; only b acts.
 */
class BounceEndListener implements b_2 {

    final TabBounceAnimator animator;
    
    BounceEndListener(TabBounceAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void a(a_2 animation) {

    }

    @Override
    public void b(a_2 animation) {
        // Switches the floating image to the jump icon.
        animator.callback.showJumpIcon();
    }

    @Override
    public void c(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }
}
