/*
 * Holds an array of groups, each pairing a group id with a nested InfoBean that gives the group's
 * owner as a TUser entity and a member count.
 */
package com.evdarex.datacenter.http.modules.business.im.groupinfo.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class SimpleInfosBean {

    private GroupBean[] groups;

    public GroupBean[] getGroups() {
        return groups;
    }

    public void setGroups(GroupBean[] groups) {
        this.groups = groups;
    }

    @Keep
    public static class GroupBean {

        private long groupId;
        /**
         * Resolves to the nested GroupBean.InfoBean below, not to the InfoBean classes in the vip
         * or voice packages.
         */
        private InfoBean info;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        @Keep
        public static class InfoBean {
            /**
             * Null until set; the owner arrives as a full TUser entity rather than as an id.
             */
            private TUser owner;
            private int memberNum;

            public TUser getOwner() {
                return owner;
            }

            public void setOwner(TUser owner) {
                this.owner = owner;
            }

            public int getMemberNum() {
                return memberNum;
            }

            public void setMemberNum(int memberNum) {
                this.memberNum = memberNum;
            }
        }
    }
}
