// Stand-in for Tencent IM SDK's V2TIMMessageListGetOption (not served by any registry): which page of history to fetch.
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
    /** Older messages than lastMsg. */
    public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;
    /** Newer messages than lastMsg. */
    public static final int V2TIM_GET_CLOUD_NEWER_MSG = 2;

    int getType = V2TIM_GET_CLOUD_OLDER_MSG;
    String userID;
    String groupID;
    int count;
    V2TIMMessage lastMsg;

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastMsg(V2TIMMessage lastMsg) {
        this.lastMsg = lastMsg;
    }
}
