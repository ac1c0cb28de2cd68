/*
 * Base channel whose constructor registers the channel's menu item by calling addItem with the
 * given context.
 */
package com.galrania.zhongxin.share;

import android.content.Context;

public abstract class ShareHandler implements ShareChannel {

	public ShareHandler(Context context) {
		addItem(context);
	}
}
