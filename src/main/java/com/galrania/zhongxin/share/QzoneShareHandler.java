/*
 * Shares content to QQ Zone through the Tencent SDK and registers an entry with the "qzone" tag in
 * ShareRegistry on construction. init must run before share or onActivityResult, since both use
 * the Tencent instance it creates. share stores the callback, builds a bundle whose image field is
 * a list rather than a single string, and posts a QzoneShareTask to the SDK's main handler.
 * QzoneUiListener reports the outcome to the stored callback, and onActivityResult always logs
 * before forwarding.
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

import java.util.ArrayList;

/**
 * QQ空间分享
 * 
 */
public class QzoneShareHandler extends ShareHandler {

	public static final String TAG = QzoneShareHandler.class.getSimpleName();

	ShareCallback callback;

	Tencent tencent;
	Activity activity;

	public QzoneShareHandler(Context context) {
		// ShareHandler's constructor runs addItem here, before activity and uiListener are
		// assigned.
		super(context);
		activity = ((Activity) context);
	}

	@Override
	public void init() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.info(TAG, "onActivityResult");
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void addItem(Context context) {
		ShareRegistry.getInstance().register(
				new ShareItem(R.drawable.share_qzone, context
						.getString(R.string.share_to_qzone), this, "qzone"));
	}

	@Override
	public boolean share(String platform, ShareContent item,
			ShareCallback callback) {
		// Stored before the platform check, so an unmatched call still replaces the callback
		// QzoneUiListener reports to.
		this.callback = callback;
		if ("qzone".equals(platform))
			return shareToQzone(item);
		return false;
	}

	IUiListener uiListener = new QzoneUiListener(this);

	@Override
	public ShareCallback getCallback() {
		return callback;
	}

	private boolean shareToQzone(ShareContent item) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("summary", item.summary);
		bundle.putString("title", item.title);
		bundle.putString("targetUrl", item.targetUrl);
		// The list always holds exactly one URL: the item's image, or the share logo when that is
		// null.
		ArrayList<String> imgs = new ArrayList<String>();
		if (item.imageUrl != null)
			imgs.add(item.imageUrl);
		else
			imgs.add(ApiUrls.shareLogoUrl);
		bundle.putStringArrayList("imageUrl", imgs);
		bundle.putInt("cflag", 1);
		// Returns true once the task is posted; the share's real outcome comes later through
		// uiListener.
		ThreadManager.getMainHandler().post(new QzoneShareTask(this,bundle));
		return true;
	}

}
