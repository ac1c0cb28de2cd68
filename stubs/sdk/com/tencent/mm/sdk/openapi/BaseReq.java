// Stand-in for the WeChat SDK's request type (com.tencent.mm.sdk.openapi.BaseReq); no member is used.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
