/*
 * Holds one group's details: its ids, name, notice, picture, manager and member id arrays, a
 * member count, the notice's time and author, the owner id and three boolean switches, plus a set
 * of position codes. toTIMGroup turns four identity fields into a TIMGroup database entity; all
 * other fields stay only on this bean.
 */
package com.evdarex.datacenter.http.modules.business.im.groupinfo.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TIMGroup;

@Keep
public class DetailBean {

    /**
     * Values rise from 0 for unknown to 3 for owner, so each position's code is higher than the
     * one before it.
     */
    public static final int POSITION_UNKNOWN = 0;
    public static final int POSITION_MEMBER = 1;
    public static final int POSITION_MANAGER = 2;
    public static final int POSITION_OWNER = 3;

    private String desc;
    private long groupId;
    private String groupName;
    private String groupNotice;
    private String groupPic;
    private String hxGroupId;
    /**
     * Both id arrays are stored and returned by reference, never copied here, and are null until
     * set.
     */
    private long[] managerIds;
    private long[] memberIds;
    /**
     * Kept apart from memberIds; nothing here keeps it equal to that array's length.
     */
    private int memberNum;
    /**
     * A boxed Long, unlike the other ids, so it and noticeUserId can be null when absent; unboxing
     * either into a long without a null check throws NullPointerException.
     */
    private Long noticeTime;
    private Long noticeUserId;
    private long ownerId;
    /**
     * The three flags default to false when unset.
     */
    private boolean privateMode;
    private boolean privilegeOpen;
    private boolean quietAll;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public String getGroupPic() {
        return groupPic;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public long[] getManagerIds() {
        return managerIds;
    }

    public void setManagerIds(long[] managerIds) {
        this.managerIds = managerIds;
    }

    public long[] getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(long[] memberIds) {
        this.memberIds = memberIds;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public Long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(Long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public Long getNoticeUserId() {
        return noticeUserId;
    }

    public void setNoticeUserId(Long noticeUserId) {
        this.noticeUserId = noticeUserId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public boolean getPrivateMode() {
        return privateMode;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public boolean getPrivilegeOpen() {
        return privilegeOpen;
    }

    public void setPrivilegeOpen(boolean privilegeOpen) {
        this.privilegeOpen = privilegeOpen;
    }

    public boolean getQuietAll() {
        return quietAll;
    }

    public void setQuietAll(boolean quietAll) {
        this.quietAll = quietAll;
    }

    /**
     * Copies only groupId, hxGroupId, groupName and groupPic, in that constructor order, into a
     * new TIMGroup; members, managers, notice and flags are dropped.
     */
    public TIMGroup toTIMGroup() {
        return new TIMGroup(groupId, hxGroupId, groupName, groupPic);
    }
}
