/*
 * Plain record for one group: a numeric group id, the group's id string on the IM side, a display
 * name and an avatar. It can be built empty and filled by setters, or built all at once with the
 * four-value constructor. No field is checked, so any of them may be null except groupId, which
 * defaults to 0.
 */
package com.evdarex.datacenter.db.entity;

import androidx.annotation.Keep;

@Keep
//群组信息
public class TIMGroup {
    private long groupId;                                         //群id

    private String imId;                                          //群组imId

    private String groupName;                                     //群昵称

    private String groupAvatar;                                   //群头像

    public TIMGroup() {
    }

    public TIMGroup(long groupId, String imId, String groupName, String groupAvatar) {
        this.groupId = groupId;
        this.imId = imId;
        this.groupName = groupName;
        this.groupAvatar = groupAvatar;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getImId() {
        return imId;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    @Override
    public String toString() {
        // groupId is a long but is printed inside quotes like the string fields, so a group with
        // id 42 shows as groupId='42'.
        return "TIMGroup{" +
                "groupId='" + groupId + '\'' +
                ", imId='" + imId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupAvatar='" + groupAvatar + '\'' +
                '}';
    }
}
