/*
 * Listens for item clicks on a horizontal list in ZixunPublishActivity and only logs each click
 * under the activity's tag, ignoring position and id.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.view.View;
import android.widget.AdapterView;

import com.galrania.framework.util2.LogUtil;

class HorizontalItemClickListener implements AdapterView.OnItemClickListener {
	final ZixunPublishActivity activity;

	HorizontalItemClickListener(ZixunPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.info(ZixunPublishActivity.TAG, "horizontal listview on item cilck");
	}
}
