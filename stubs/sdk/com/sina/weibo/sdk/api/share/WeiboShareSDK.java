// Stand-in for the Weibo SDK's share API factory (com.sina.weibo.sdk.api.share.WeiboShareSDK). The
// API it gives reads a share result from the callback intent's extras "weibo_errcode" (int:
// 0 ok, 1 cancel, 2 failed) and "weibo_errmsg" (String); an intent without them is not a Weibo result.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		// The Weibo SDK ties the API to context and appKey; this stub ignores both.
		return new IWeiboShareAPI() {
			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("weibo_errcode")) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra("weibo_errcode", 0);
				resp.errMsg = intent.getStringExtra("weibo_errmsg");
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
