package com.galrania.zhongxin.ui;

class ImageHeightListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final BounceScrollView view;

	ImageHeightListener(BounceScrollView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
		// The result of getAnimatedValue() is cast to Integer, so any other type throws ClassCastException.
		view.setImageHeight((Integer) animator.getAnimatedValue());
	}
}
