/*
 * Shows the About screen. initViews inflates the layout, then initData fills the version label
 * from AppInfo and registers this class as the title bar listener. The left button closes the top
 * activity on ActivityStack, and the right button does nothing.
 */
package com.galrania.zhongxin.mine;

import android.widget.TextView;

import com.galrania.framework.util.AppInfo;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.TitleBarActionListener;

public class AboutActivity extends BaseActivity implements
		TitleBarActionListener {

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initData() {
		((TextView) findView(R.id.tv_version)).setText(AppInfo.getVersionName(context));
		((TitleBarView) findView(R.id.titleBarView))
				.setTopBarClickListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {

	}

}
