/*
 * Watches the search condition field; only afterTextChanged acts, and the other two callbacks are
 * empty.
 */
package com.galrania.zhongxin.serach;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索条件输入监听：有内容时显示清除按钮，为空时隐藏
 */
class ConditionTextWatcher implements TextWatcher {

	final SerachActivity activity;

	ConditionTextWatcher(SerachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, including text set from code, so clearing the field
		// programmatically also hides the button; GONE frees the button's space.
		activity.deleteConditionButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
