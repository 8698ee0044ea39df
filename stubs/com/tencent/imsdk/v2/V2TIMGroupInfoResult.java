// Stand-in for Tencent IM SDK's V2TIMGroupInfoResult (not served by any registry): one answer of getGroupsInfo.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    final V2TIMGroupInfo groupInfo;

    V2TIMGroupInfoResult(V2TIMGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public int getResultCode() {
        return groupInfo == null ? 10010 : 0;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
