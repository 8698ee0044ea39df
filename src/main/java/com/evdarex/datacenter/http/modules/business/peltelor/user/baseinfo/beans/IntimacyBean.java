/*
 * Holds intimacy values for a batch of users. Each entry pairs a user id with a double intimacy
 * score and a set of group names.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans;

import androidx.annotation.Keep;

import java.util.Set;

@Keep
public class IntimacyBean {
    /**
     * users : [{"userId":1234,"intimacy":100}]	Array<User>
     */

    private UserBean[] users;

    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        /**
         * userId : 1234	Long
         * intimacy : 100	Double
         * groupName : ["1234","4567","hhh"]
         */

        private Set<String> groupName;

        /**
         * Stored as a double to match the Double type in the field table. It reads as 0.0 when the
         * value is absent.
         */
        private double intimacy;
        private long userId;

        /**
         * Because this is a Set, duplicate group names, such as two entries of "1234", collapse
         * into one. It is null when not set.
         */
        public Set<String> getGroupName() {
            return groupName;
        }

        public double getIntimacy() {
            return intimacy;
        }

        /**
         * The id is a primitive long, so a missing value reads as 0.
         */
        public long getUserId() {
            return userId;
        }

        public void setGroupName(Set<String> groupName) {
            this.groupName = groupName;
        }

        public void setIntimacy(double intimacy) {
            this.intimacy = intimacy;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
