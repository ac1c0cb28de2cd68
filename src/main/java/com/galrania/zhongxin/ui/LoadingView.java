package com.galrania.zhongxin.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.R;

/**
 * Overlay that shows a loading or failed state. Given a content view, it wraps that view and
 * starts hidden; without one it shows loading at once.
 */
public class LoadingView extends RelativeLayout {
	private static Animation fadeIn;
	private static Animation fadeOut;
	private Context context;
	private ImageView failImage;
	private ProgressBar progressBar;
	private TextView messageView;
	private View contentView;
	private boolean visible;

	public LoadingView(Context context1, View view) {
		this(context1, null, 0, view);
	}

	private LoadingView(Context context1, AttributeSet attributeset, int i, View view) {
		super(context1, attributeset, i);
		init(context1, view);
	}

	private void showLoading() {
		showWithAnimation(false, null);
	}

	private void init(Context context1, View view) {
		context = context1;
		contentView = view;
		// The ids 16–19 let the RelativeLayout rules below refer to the child views.
		setId(19);
		setBackgroundColor(getResources().getColor(R.color.gray_0));

		fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(150L);
		fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(150L);
		messageView = new TextView(context1);
		messageView.setText(R.string.loading);
		messageView.setId(16);
		messageView.setGravity(17);
		messageView.setPadding(0, DensityUtils.dip2px(5.0F), 0, 0);
		messageView.setTextColor(getResources().getColor(R.color.black_3));
		// Text size unit 2 is SP. The message spans the full width and is centred in the parent
		// (rule 13).
		messageView.setTextSize(2, 16F);
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
		layoutparams.addRule(13);
		addView(messageView, layoutparams);
		failImage = new ImageView(context1);
		failImage.setId(17);
		// INVISIBLE (4) rather than GONE keeps the icon's space, so switching status does not
		// shift the layout.
		failImage.setVisibility(4);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_progressbar_large_fail);
		failImage.setImageDrawable(drawable);
		android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
		// Both icons sit above the message (rule 2 with id 16) and are centred horizontally (rule
		// 14).
		layoutparams1.addRule(2, 16);
		layoutparams1.addRule(14);
		addView(failImage, layoutparams1);
		progressBar = new ProgressBar(context1);
		progressBar.setId(18);
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_rotate_large));
		// The progress bar is sized to the fail drawable's minimum size, so both icons fill the
		// same box.
		android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(drawable.getMinimumWidth(), drawable.getMinimumHeight());
		layoutparams2.addRule(2, 16);
		layoutparams2.addRule(14);
		addView(progressBar, layoutparams2);
		visible = false;
		if(contentView != null)
			wrapTarget(contentView);
		else
			showLoading();
	}

	// Puts the content view and this view into a FrameLayout at the content view's place
	private void wrapTarget(View view) {
		// contentView must already have a ViewGroup parent. The frame takes over its index and
		// layout params.
		android.view.ViewGroup.LayoutParams layoutparams = contentView.getLayoutParams();
		ViewParent viewparent = contentView.getParent();
		FrameLayout framelayout = new FrameLayout(context);
		ViewGroup viewgroup = (ViewGroup) viewparent;
		int i = viewgroup.indexOfChild(contentView);
		viewgroup.removeView(contentView);
		viewgroup.addView(framelayout, i, layoutparams);
		framelayout.addView(contentView, -1, -1);
		setVisibility(8);
		// Added last so it draws above the content. It starts as GONE.
		framelayout.addView(this);
		viewgroup.invalidate();
	}

	private void showWithAnimation(boolean flag, Animation animation) {
		// Every show resets to the loading status first.
		setStatus(0);
		if(flag)
			startAnimation(animation);
		setVisibility(0);
		visible = true;
	}

	private void hideWithAnimation(boolean flag, Animation animation) {
		// Started before the view goes, so that its parent still draws the fade-out.
		if(flag)
			startAnimation(animation);
		setVisibility(8);
		failImage.clearAnimation();
		visible = false;
	}

	public void applyStatus(int i, String s) {
		setMessage(s);
		// Status 0 shows the spinner and 1 the fail image. Any other value changes only the
		// message.
		switch(i) {
		default:
			break;

		case 0:
			failImage.setVisibility(4);
			progressBar.setVisibility(0);
			break;

		case 1:
			failImage.setVisibility(0);
			progressBar.setVisibility(4);
			break;
		}
	}

	public void showView(boolean flag) {
		showWithAnimation(flag, fadeIn);
	}

	public void hideView(boolean flag) {
		hideWithAnimation(flag, fadeOut);
	}

	public int getCurStatus() {
		// Derived from the fail image: VISIBLE gives 1, anything else gives 0.
		return failImage.getVisibility() == 0 ? 1 : 0;
	}

	@Override
	public boolean isShown() {
		// Returns the flag set by show and hide, not the framework's check of ancestor visibility.
		return visible;
	}

	public void setMessage(int i) {
		messageView.setText(i);
	}

	public void setMessage(CharSequence charsequence) {
		messageView.setText(charsequence);
	}

	public void setStatus(int i) {
		// Any nonzero status gets the load-fail text, but only 1 also switches the icons.
		applyStatus(i, getResources().getString(i != 0 ? R.string.load_fail_click_retry : R.string.loading));
	}

}
