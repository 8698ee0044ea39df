/*
 * Holds an array of per-group lookup results, each with a status code and the group's ids, name
 * and picture, as the sample below shows. Each entry can turn itself into a TIMGroup entity.
 */
package com.evdarex.datacenter.http.modules.business.im.groupinfo.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TIMGroup;

@Keep
public class InfosBean {

    /**
     * groups : [{"code":0,"groupId":123123,"hxGroupId":"dsafdsa","groupName":"dasadsa","groupPic":"asdadas"}]
     */
    private GroupBean[] groups;

    /**
     * Returns the stored array itself; null until set.
     */
    public GroupBean[] getGroups() {
        return groups;
    }

    public void setGroups(GroupBean[] groups) {
        this.groups = groups;
    }

    @Keep
    public static class GroupBean {
        /**
         * code : 0
         * groupId : 123123
         * hxGroupId : dsafdsa
         * groupName : dasadsa
         * groupPic : asdadas
         */

        public static final int CODE_SUCCESS = 0;
        public static final int CODE_NOT_FOUND = 1;

        /**
         * Defaults to 0, which equals CODE_SUCCESS, so an entry whose code was never set reads as
         * a success.
         */
        private int code;
        private long groupId;
        private String hxGroupId;
        private String groupName;
        private String groupPic;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public String getHxGroupId() {
            return hxGroupId;
        }

        public void setHxGroupId(String hxGroupId) {
            this.hxGroupId = hxGroupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupPic() {
            return groupPic;
        }

        public void setGroupPic(String groupPic) {
            this.groupPic = groupPic;
        }

        /**
         * Copies the four group fields into a new TIMGroup with the same mapping
         * DetailBean.toTIMGroup uses; it ignores code, so a CODE_NOT_FOUND entry still yields a
         * TIMGroup built from whatever fields it has.
         */
        public TIMGroup toTIMGroup() {
            return new TIMGroup(groupId, hxGroupId, groupName, groupPic);
        }
    }
}
