// Stand-in for the WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory). The API it
// gives reads a share result from the callback intent's extras "wx_errcode" (int) and
// "wx_errstr" (String) and hands it to the event handler; an intent without them is not a
// WeChat result.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// The WeChat SDK uses appId and checkSignature; this stub ignores both.
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wx_errcode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("wx_errcode", BaseResp.ErrCode.ERR_OK);
				resp.errStr = intent.getStringExtra("wx_errstr");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
