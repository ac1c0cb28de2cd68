/*
 * Stacks a row of spinner and hint above an optional last-updated line. The header flag, fixed at
 * construction, decides which hints setState uses. PullToRefreshBase drives setState from the pull
 * gesture and the loading calls.
 */
package com.galrania.zhongxin.ui.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrania.zhongxin.R;

/**
 * The header (pull down to refresh, with a last-updated label) or the footer (load more) of a
 * pull-to-refresh view.
 */
public class LoadingLayout extends LinearLayout {
	private final boolean header;
	private final ProgressBar progressBar;
	private final TextView hintView;
	private final TextView timeView;
	private LoadingState state;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// At density 2 this is 20px above and below the content and between the spinner and the
		// hint.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		row.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		hintView = new TextView(context);
		hintView.setPadding(padding, 0, 0, 0);
		row.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		timeView = new TextView(context);
		timeView.setVisibility(View.GONE);
		addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starting at RESET gives a new layout its idle hint and hides the spinner.
		setState(LoadingState.RESET);
	}

	public void setState(LoadingState state) {
		this.state = state;
		// Only REFRESHING shows the spinner; for the footer that is the loading-more state.
		progressBar.setVisibility(state == LoadingState.REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case REFRESHING:
			hintView.setText(header ? R.string.pull_to_refresh_refreshing : R.string.loading);
			break;
		case RELEASE_TO_REFRESH:
			hintView.setText(R.string.pull_to_refresh_release);
			break;
		case NO_MORE_DATA:
			hintView.setText(R.string.load_more_none);
			break;
		default:
			// RESET and PULL_TO_REFRESH land here.
			hintView.setText(header ? R.string.pull_to_refresh_pull : R.string.load_more);
			break;
		}
	}

	public LoadingState getState() {
		return state;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		timeView.setText(getResources().getString(R.string.pull_to_refresh_last_updated, label));
		// A null or empty label hides the line, whatever text was formatted into it.
		timeView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
