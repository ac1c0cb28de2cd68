/*
 * When a SortFragment popup closes, turns the title-bar arrow back to pointing down and sets the
 * activity window alpha back to 1, which is fully opaque.
 */
package com.galrania.zhongxin.merchant;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galrania.zhongxin.R;

/** 窗口关闭回调 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final SortFragment fragment;

	PopupDismissListener(SortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.titleBar.getRightImageView().setImageResource(
				R.drawable.ic_arrow_20_white_down);

		// The changed alpha takes effect on the window only after setAttributes is called with
		// these params.
		WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		fragment.getActivity().getWindow().setAttributes(lp);
	}
}
