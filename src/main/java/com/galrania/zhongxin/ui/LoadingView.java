/*
 * Covers a content view with a loading or failure panel, or stands alone in the loading state when
 * no content view is given. init builds the message, a failure icon and a spinner in code. With a
 * content view, it swaps that view for a FrameLayout holding both the view and this panel, hidden
 * at first. showView and hideView toggle the panel with optional fades, and status 0 (spinner) or
 * 1 (failure icon) picks the visible icon and its message.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class LoadingView extends RelativeLayout {
	/**
	 * Static, so each new LoadingView replaces the fade animations that every instance uses.
	 */
	private static Animation fadeIn;
	private static Animation fadeOut;
	private Context context;
	private ImageView failImage;
	private ProgressBar progressBar;
	private TextView messageView;
	private View contentView;
	/**
	 * Tracks whether a show or a hide ran last; isShown returns this instead of the real
	 * visibility.
	 */
	private boolean visible;

	public LoadingView(Context context, View view) {
		this(context, null, 0, view);
	}

	private LoadingView(Context context, AttributeSet attrs, int defStyle, View view) {
		super(context, attrs, defStyle);
		init(context, view);
	}

	private void showLoading() {
		showWithAnimation(false, null);
	}

	private void init(Context context, View view) {
		this.context = context;
		contentView = view;
		setId(19);
		setBackgroundColor(getResources().getColor(R.color.gray_0));

		fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(150L);
		fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(150L);
		messageView = new TextView(context);
		messageView.setText(R.string.loading);
		// The id 16 lets both icons be placed above this text through ABOVE rules.
		messageView.setId(16);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, DensityUtils.dip2px(5.0F), 0, 0);
		messageView.setTextColor(getResources().getColor(R.color.black_3));
		// The message spans the full width and is centred in the parent.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		LayoutParams messageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageParams.addRule(CENTER_IN_PARENT);
		addView(messageView, messageParams);
		failImage = new ImageView(context);
		failImage.setId(17);
		// INVISIBLE rather than GONE keeps the icon's space, so switching status does not
		// shift the layout.
		failImage.setVisibility(View.INVISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_progressbar_large_fail);
		failImage.setImageDrawable(drawable);
		LayoutParams failParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both icons sit above the message (id 16) and are centred horizontally.
		failParams.addRule(ABOVE, 16);
		failParams.addRule(CENTER_HORIZONTAL);
		addView(failImage, failParams);
		progressBar = new ProgressBar(context);
		progressBar.setId(18);
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_rotate_large));
		// Sized to the failure drawable's minimum size, so the spinner and the failure icon take
		// the same box.
		LayoutParams progressParams = new LayoutParams(drawable.getMinimumWidth(), drawable.getMinimumHeight());
		progressParams.addRule(ABOVE, 16);
		progressParams.addRule(CENTER_HORIZONTAL);
		addView(progressBar, progressParams);
		visible = false;
		// Standalone, the panel shows at once in the loading state without animation; wrapped, it
		// stays hidden until showView.
		if(contentView != null)
			wrapTarget(contentView);
		else
			showLoading();
	}

	// Puts the content view and this view into a FrameLayout at the content view's place
	private void wrapTarget(View view) {
		// Needs contentView to have a ViewGroup parent. The frame takes its old index and layout
		// params, so the surrounding layout stays the same.
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		FrameLayout frame = new FrameLayout(context);
		ViewGroup parent = (ViewGroup) contentView.getParent();
		int index = parent.indexOfChild(contentView);
		parent.removeView(contentView);
		parent.addView(frame, index, params);
		frame.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setVisibility(View.GONE);
		// Added after the content view, so the panel draws above it within the frame.
		frame.addView(this);
		parent.invalidate();
	}

	private void showWithAnimation(boolean animate, Animation animation) {
		// Every show resets to status 0, the spinner with the loading text, even after a failure.
		setStatus(0);
		if(animate)
			startAnimation(animation);
		setVisibility(View.VISIBLE);
		visible = true;
	}

	private void hideWithAnimation(boolean animate, Animation animation) {
		// Started before the view goes, so that its parent still draws the fade-out.
		if(animate)
			startAnimation(animation);
		setVisibility(View.GONE);
		// Clears any animation still set on the failure icon.
		failImage.clearAnimation();
		visible = false;
	}

	public void applyStatus(int status, String message) {
		setMessage(message);
		// A status other than 0 or 1 only changes the message and leaves both icons as they were.
		switch(status) {
		default:
			break;

		case 0:
			failImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;

		case 1:
			failImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}

	public void showView(boolean animate) {
		showWithAnimation(animate, fadeIn);
	}

	public void hideView(boolean animate) {
		hideWithAnimation(animate, fadeOut);
	}

	public int getCurStatus() {
		// Read back from the failure icon: 1 while it is visible, else 0.
		return failImage.getVisibility() == View.VISIBLE ? 1 : 0;
	}

	@Override
	public boolean isShown() {
		return visible;
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setStatus(int status) {
		// Status 0 picks the loading text; any other value, e.g. 1, picks the retry text.
		applyStatus(status, getResources().getString(status != 0 ? R.string.load_fail_click_retry : R.string.loading));
	}

}
