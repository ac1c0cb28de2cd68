/*
 * Shares content to QQ through the Tencent SDK and registers a QQ entry with the "qq" tag in
 * ShareRegistry on construction. init must run before share or onActivityResult, since both use
 * the Tencent instance it creates. share stores the callback, builds a bundle and posts a
 * QqShareTask to the SDK's main handler; QqUiListener later reports the outcome to that stored
 * callback. The context must be an Activity.
 */
package com.galrania.zhongxin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrania.api.ApiUrls;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ分享
 * 
 */
public class QqShareHandler extends ShareHandler {

	public static final String TAG = QqShareHandler.class.getSimpleName();

	ShareCallback callback;

	Tencent tencent;
	Activity activity;
	boolean debug=false;
	public QqShareHandler(Context context) {
		// ShareHandler's constructor runs addItem here, before activity and uiListener are
		// assigned, so addItem may use only its argument.
		super(context);
		activity = ((Activity) context);
	}

	@Override
	public void init() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(debug){
			LogUtil.info(TAG, "onActivityResult");
		}
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void addItem(Context context) {
		ShareRegistry.getInstance().register(
				new ShareItem(R.drawable.share_qq, context
						.getString(R.string.share_to_qq), this, "qq"));
	}

	@Override
	public boolean share(String platform, ShareContent item,
			ShareCallback callback) {
		// Stored before the platform check, so even an unmatched call replaces the callback
		// QqUiListener reports to.
		this.callback = callback;
		if ("qq".equals(platform))
			return shareToQq(item);
		return false;
	}

	IUiListener uiListener = new QqUiListener(this);

	@Override
	public ShareCallback getCallback() {
		return callback;
	}

	private boolean shareToQq(ShareContent item) {
		Bundle bundle = new Bundle();
		bundle.putString("appName", item.appName);
		bundle.putString("summary", item.summary);
		bundle.putString("title", item.title);
		bundle.putString("targetUrl", item.targetUrl);
		String imgUrl = item.imageUrl;
		// A missing image falls back to the app's share logo URL.
		if (imgUrl == null)
			imgUrl = ApiUrls.shareLogoUrl;
		bundle.putString("imageUrl", imgUrl);
		// Returns true once the task is posted, not when the share succeeds; the result arrives
		// through uiListener.
		ThreadManager.getMainHandler().post(new QqShareTask(this,bundle));
		return true;
	}

	
}
