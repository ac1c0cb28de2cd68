// Stand-in for the Weibo SDK's share API (com.sina.weibo.sdk.api.share.IWeiboShareAPI); see WeiboShareSDK.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
