package com.galrania.zhongxin;

import android.view.View;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * Listens on the whole set to swap icons and reset the tab.
 */
class BounceViewListener implements b_2 {

    private final View view;
    
    final TabBounceAnimator animator;
    
    BounceViewListener(TabBounceAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void a(a_2 animation) {
        // Shows the release icon.
        animator.callback.showReleaseIcon();
    }

    @Override
    public void b(a_2 animation) {
        // The view is moved back to translationY 0 only here, after the tab is reset.
        animator.callback.resetTab();
        view.setTranslationY(0);
    }

    @Override
    public void c(a_2 animation) {
        // Resets the tab without moving the view back.
        animator.callback.resetTab();
    }

    @Override
    public void d(a_2 animation) {
        
    }
}
