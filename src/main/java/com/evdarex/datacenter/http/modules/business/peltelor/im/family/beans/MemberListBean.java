/*
 * Holds a list of MemberBean entries, each with a user id, a role int, an experience value and a
 * shut-up time. The list is stored and returned by reference and stays null until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MemberListBean {
    private List<MemberBean> members;

    public List<MemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<MemberBean> members) {
        this.members = members;
    }

    @Keep
    public static class MemberBean {
        private long exp;
        /**
         * Role is an unchecked int, and this class defines no constants for it.
         */
        private int role;
        /**
         * Long value whose unit is not stated here, and it reads 0 when unset.
         */
        private long shutUpTime;
        private long userId;

        public long getExp() {
            return exp;
        }

        public int getRole() {
            return role;
        }

        public long getShutUpTime() {
            return shutUpTime;
        }

        public long getUserId() {
            return userId;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setShutUpTime(long shutUpTime) {
            this.shutUpTime = shutUpTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }
}
