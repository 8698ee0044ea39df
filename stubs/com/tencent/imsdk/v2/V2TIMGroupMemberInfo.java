// Stand-in for Tencent IM SDK's V2TIMGroupMemberInfo (not served by any registry): one member of a group.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    final String userID;

    public V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
