package com.galrania.zhongxin;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.b.a.a_2;
import com.b.a.d;
import com.b.a.s;

/**
 * Builds the centre tab bounce from four stages, passed in order: show, dismiss, bounce, jump.
 */
class TabBounceAnimator {
    
    final MainActivity activity;
    
    private d animatorSet;
    
    TabAnimationHost callback;
    
    public TabBounceAnimator(MainActivity activity, View target,
            TabAnimationHost callback) {
        this.activity = activity;
        // The callback must be set before the jump stage reads getOffset below.
        this.callback = callback;
        this.animatorSet = new d();

        // 封装动画
        d showAnim = new d();
        showAnim.a(s.a(target, "scaleX", new float[] {0.8f, 1f}),
                s.a(target, "scaleY", new float[] {0.8f, 1f}));
        showAnim.b(100L);

        // 消失动画
        s dismissAnim = s.a(target, "alpha", new float[] {1.0f, 0.6f});
        dismissAnim.b(100L);
        dismissAnim.e(100L);
        dismissAnim.a(new BounceEndListener(this));

        // 弹跳动画
        d bounceAnim = new d();
        bounceAnim.a(
                s.a(target, "scaleX", new float[] {0.6f, 1f}),
                s.a(target, "scaleY", new float[] {0.8f, 1f}),
                s.a(target, "alpha", new float[] {0.6f, 1f}));
        bounceAnim.b(150L);

        // 位移动画
        d jumpAnim = new d();
        // The translationY end value is fixed here, so later layout changes do not move it.
        jumpAnim.a(new a_2[] {
                s.a(
                        target,
                        "translationY", new float[] {0f,
                                this.callback.getOffset()}) });
        jumpAnim.b(150L);
        jumpAnim.a(new AccelerateDecelerateInterpolator());

        // 拼装动画
        animatorSet.b(showAnim, dismissAnim, bounceAnim,
                jumpAnim);
        animatorSet.a(new LinearInterpolator());
        // BounceViewListener handles icon and tab reset for the whole set.
        animatorSet.a(new BounceViewListener(this, target));
    }

    public void start() {
        animatorSet.a();
    }

    public void cancel() {
        animatorSet.b();
    }

    public boolean isRunning() {
        if (animatorSet != null && animatorSet.c()) {
            return true;
        }
        return false;
    }
}
