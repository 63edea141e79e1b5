// Stand-in for the WeChat SDK's BaseReq (called members only).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
