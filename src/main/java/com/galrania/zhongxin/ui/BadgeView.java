/*
 * Wraps the target in a new FrameLayout at construction and overlays this red pill in its top
 * right corner; show and hide toggle its visibility together with a flag that isShown reports.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown at the top right corner of a target view. It starts hidden.
 */
public class BadgeView extends TextView {
	/**
	 * Mirrors the last show or hide call; starts false.
	 */
	private boolean shown;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius(8 * density);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (16 * density));
		setPadding((int) (4 * density), 0, (int) (4 * density), 0);
		setVisibility(View.GONE);
		attach(target);
	}

	// Like LoadingView: a FrameLayout takes the target's place and holds the target and this badge
	private void attach(View target) {
		// The target must already sit in a ViewGroup; the frame takes its index and layout params,
		// so the parent lays the frame out exactly where the target was.
		ViewGroup.LayoutParams params = target.getLayoutParams();
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout frame = new FrameLayout(getContext());
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// 16dp tall, like the minimum width; with 8dp corners a single digit gives a circle, e.g.
		// at density 2 a 32px square with a 16px radius.
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (16 * getResources().getDisplayMetrics().density));
		badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		frame.addView(this, badgeParams);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		shown = true;
	}

	public void hide() {
		setVisibility(View.GONE);
		shown = false;
	}

	/**
	 * Overrides View.isShown, which also checks ancestors' visibility, to report only this flag.
	 */
	@Override
	public boolean isShown() {
		return shown;
	}
}
