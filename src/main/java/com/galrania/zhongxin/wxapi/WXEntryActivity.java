/*
 * Receives share results from both the WeChat SDK and the Weibo SDK in one activity. The incoming
 * intent's action decides which SDK parses it: WeChat results arrive in onResp and Weibo results
 * in onResponse. Both handlers look up the channel currently registered with ShareManager and turn
 * the SDK's result code into a success, cancel or error call on its ShareCallback. They then
 * finish the activity. Both SDK instances are created in onCreate before the first intent is
 * dispatched, and onNewIntent reuses them.
 */
package com.galrania.zhongxin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.share.ShareCallback;
import com.galrania.zhongxin.share.ShareChannel;
import com.galrania.zhongxin.share.ShareManager;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享回调入口（必须命名为WXEntryActivity），同时处理微博分享回调
 */
public class WXEntryActivity extends Activity implements IWeiboHandler.Response, IWXAPIEventHandler {

	private static final String TAG = WXEntryActivity.class.getSimpleName();
	private IWXAPI wxApi;
	private IWeiboShareAPI weiboApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "initVar");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// 创建微博分享接口实例
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		Intent intent = getIntent();
		// Only intents carrying the Weibo SDK request action go to the Weibo handler; every other
		// intent, including one with a null action, is handed to the WeChat API.
		if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
			weiboApi.handleWeiboResponse(intent, this);
		} else {
			wxApi.handleIntent(intent, this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.info(TAG, "onNewIntent");
		super.onNewIntent(intent);
		if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
			weiboApi.handleWeiboResponse(intent, this);
		} else {
			wxApi.handleIntent(intent, this);
		}
		// Storing the new intent keeps later getIntent calls from returning the one that first
		// started the activity.
		setIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are only logged; unlike the response paths, this does not finish
		// the activity.
		LogUtil.info(TAG, "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.info(TAG, "onResp");
		final ShareChannel channel = ShareManager.getCurrentTarget();
		// With no registered channel, or a channel without a callback, the result is dropped and
		// the activity simply closes.
		if (channel == null) {
			finish();
		} else {
			final ShareCallback callback = channel.getCallback();
			if (callback == null) {
				finish();
			} else {
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					callback.onCancel();
					break;
				case BaseResp.ErrCode.ERR_OK:
					callback.onSuccess();
					break;
				default:
					callback.onError(resp.errStr);
					break;
				}
				finish();
			}
		}
	}

	@Override
	public void onResponse(BaseResponse resp) {
		LogUtil.info(TAG, "onResponse");
		final ShareChannel channel = ShareManager.getCurrentTarget();
		if (channel == null) {
			finish();
		} else {
			final ShareCallback callback = channel.getCallback();
			if (callback == null) {
				finish();
			} else {
				// 微博返回码：0 成功，1 取消，2 失败
				switch (resp.errCode) {
				case 0:
					callback.onSuccess();
					break;
				case 1:
					callback.onCancel();
					break;
				case 2:
					callback.onError(resp.errMsg);
					break;
				// Codes other than 0, 1 and 2 reach no callback, but the activity still finishes
				// below.
				default:
					break;
				}
				finish();
			}
		}
	}
}
