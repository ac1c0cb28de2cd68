package com.galrania.zhongxin.ui;

class ImageHeightListener implements com.b.a.au {
	final BounceScrollView view;

	ImageHeightListener(BounceScrollView bouncescrollview) {
		view = bouncescrollview;
	}

	@Override
	public void a(com.b.a.an animator) {
		// The result of k() is cast to Integer, so any other type throws ClassCastException.
		view.setImageHeight((Integer) animator.k());
	}
}
