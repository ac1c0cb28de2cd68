/*
 * A centred row of a small spinner and a hint; setState chooses what the user sees and records the
 * state for getState.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrania.zhongxin.R;

/**
 * The "load more" row at the end of a group. Its id is 3, which LoadMoreClickListener answers.
 */
public class LoadMoreView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;
	private LoadMoreState state = LoadMoreState.NONE;

	public LoadMoreView(Context context) {
		super(context);
		// Every LoadMoreView gets the same id, so findViewById in a shared parent finds only the
		// first one.
		setId(3);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView = new TextView(context);
		// Half the padding separates the hint from the spinner when both show.
		textView.setPadding(padding / 2, 0, 0, 0);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(LoadMoreState.NONE);
	}

	public void setState(LoadMoreState state) {
		this.state = state;
		// The spinner shows only while LOADING; GONE lets the text centre alone otherwise.
		progressBar.setVisibility(state == LoadMoreState.LOADING ? View.VISIBLE : View.GONE);
		if (state == LoadMoreState.LOADING) {
			textView.setText(R.string.loading);
		} else if (state == LoadMoreState.NO_MORE_DATA) {
			textView.setText(R.string.load_more_none);
		} else {
			textView.setText(R.string.load_more);
		}
	}

	public LoadMoreState getState() {
		return state;
	}
}
