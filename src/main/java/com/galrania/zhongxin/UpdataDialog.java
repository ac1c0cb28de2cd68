/*
 * Presents an update prompt as an activity that uses the custom alert-dialog layout, with the
 * status bar helper's dark mode turned off. initViews looks up the message and the two buttons.
 * initData needs those views: it sets the message and attaches the download and dismiss click
 * listeners to confirm and cancel.
 */
package com.galrania.zhongxin;

import android.widget.TextView;

/**
 * 提示更新的弹出框
 *
 */
public class UpdataDialog extends BaseActivity {
	
	private TextView contentText;
	private TextView cancelButton;
	private TextView confirmButton;

	@Override
	protected void initViews() {
		getStatusBarHelper().setDarkMode(false);
		setContentView(R.layout.ui_custom_alert_dialog);
		
		contentText = (TextView) findViewById(R.id.tv_content);
		confirmButton = (TextView) findViewById(R.id.tv_comfirm);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
	}

	@Override
	protected void initData() {
		contentText.setText(getString(R.string.personal_has_newest_version));
		
		//点击确认
		confirmButton.setOnClickListener(new UpdateDownloadClickListener(this));
		
		//点击取消
		cancelButton.setOnClickListener(new UpdateDismissClickListener(this));
	}
}
