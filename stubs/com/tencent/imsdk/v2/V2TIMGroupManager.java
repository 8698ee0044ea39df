// Stand-in for Tencent IM SDK's V2TIMGroupManager (not served by any registry): groups of the in-process service (V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            for (String id : groupIDList) {
                results.add(new V2TIMGroupInfoResult(im.groupMembers.containsKey(id) ? new V2TIMGroupInfo(id) : null));
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(results));
    }
}
