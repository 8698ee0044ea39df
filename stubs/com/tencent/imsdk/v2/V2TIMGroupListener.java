// Stand-in for Tencent IM SDK's V2TIMGroupListener (not served by any registry): told when members enter a group of the user logged in, when the user leaves one, and when one is dismissed.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onQuitFromGroup(String groupID) {
    }

    public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
    }
}
