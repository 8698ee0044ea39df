// Stand-in for Tencent IM SDK's V2TIMGroupInfo (not served by any registry): a group and the user's receive option for it.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    final String groupID;
    int recvOpt;

    V2TIMGroupInfo(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** 0 receive and notify, 1 refuse, 2 receive without notifying. */
    public int getRecvOpt() {
        return recvOpt;
    }
}
