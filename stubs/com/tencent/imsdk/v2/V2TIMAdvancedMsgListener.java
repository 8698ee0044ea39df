// Stand-in for Tencent IM SDK's V2TIMAdvancedMsgListener (not served by any registry): told of each message that reaches the user logged in.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
