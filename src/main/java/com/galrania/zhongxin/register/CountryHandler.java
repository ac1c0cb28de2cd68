/*
 * Applies the zone-loading result that ZoneLoader posts for CountryActivity. On success the list
 * gets its adapter and scroll listener; on failure a toast is shown.
 */
package com.galrania.zhongxin.register;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

/**
 * 处理全部国家的数据加载结果
 */
class CountryHandler extends Handler {

	final CountryActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	CountryHandler(CountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		//加载成功
		case 801:
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setOnScrollListener(activity);
			break;
		//加载失败
		case 802:
			Toast.makeText(activity.context, R.string.register_comment_27, Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs after every message, including any code other than 801 or 802, so the loading
		// dialog always closes once the loader reports.
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}
}
