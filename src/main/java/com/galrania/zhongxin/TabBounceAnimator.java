/*
 * Builds one four-stage animation sequence on a target view and exposes start, cancel and
 * isRunning for it. The host supplies the jump distance through getOffset, which is read once
 * while the constructor runs. The two listeners tell the host when the sequence starts, when the
 * fade stage ends, and when the sequence ends or is cancelled.
 */
package com.galrania.zhongxin;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class TabBounceAnimator {
    
    final MainActivity activity;
    
    private AnimatorSet animatorSet;
    
    TabAnimationHost callback;
    
    /**
     * getOffset is called here, so any layout values it reads must already be available; later
     * size changes are not picked up.
     */
    public TabBounceAnimator(MainActivity activity, View target,
            TabAnimationHost callback) {
        this.activity = activity;
        this.callback = callback;
        this.animatorSet = new AnimatorSet();

        // 封装动画
        AnimatorSet showAnim = new AnimatorSet();
        showAnim.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.8f, 1f));
        showAnim.setDuration(100L);

        // 消失动画
        ObjectAnimator dismissAnim = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.6f);
        dismissAnim.setDuration(100L);
        dismissAnim.setStartDelay(100L);
        dismissAnim.addListener(new BounceEndListener(this));

        // 弹跳动画
        AnimatorSet bounceAnim = new AnimatorSet();
        bounceAnim.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.8f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0.6f, 1f));
        bounceAnim.setDuration(150L);

        // 位移动画
        AnimatorSet jumpAnim = new AnimatorSet();
        jumpAnim.playTogether(ObjectAnimator.ofFloat(
                target,
                "translationY", 0f,
                this.callback.getOffset()));
        jumpAnim.setDuration(150L);
        jumpAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // 拼装动画
        animatorSet.playSequentially(showAnim, dismissAnim, bounceAnim,
                jumpAnim);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new BounceViewListener(this, target));
    }

    public void start() {
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public boolean isRunning() {
        if (animatorSet != null && animatorSet.isRunning()) {
            return true;
        }
        return false;
    }
}
