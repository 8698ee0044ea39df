// Stand-in for the WeChat SDK's BaseReq (sign-in/pay service; no WeChat here): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
