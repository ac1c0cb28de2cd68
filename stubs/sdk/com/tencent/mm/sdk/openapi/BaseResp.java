// Stand-in for the WeChat SDK's response (com.tencent.mm.sdk.openapi.BaseResp): result code and text.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public int errCode;
	public String errStr;

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
	}
}
