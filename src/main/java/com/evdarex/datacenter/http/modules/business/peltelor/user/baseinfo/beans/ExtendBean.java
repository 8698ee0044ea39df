/*
 * Holds extended profile data for a batch of users and turns each entry into a TUserExtendInfo
 * database entity. Each UserBean pairs a user id with an optional UserExtendBean that holds
 * province, city, hometown, tags and attribute ids. toExtendInfo reads that nested object and uses
 * placeholders when it is missing.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ExtendBean {
    /**
     * users : [{"userId":1234,"extend":{"province":"广东省","city":"广州市","hometown":"广州市","tags":[],"attributes":[1,2,3]}}]	Array
     */

    private UserBean[] users;

    /**
     * Returns the stored array itself, which is null if users was never set.
     */
    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        /**
         * extend : {"province":"广东省","city":"广州市","hometown":"广州市","tags":[],"attributes":[1,2,3]}
         * userId : 1234	Long
         */

        private UserExtendBean extend;
        private long userId;

        public UserExtendBean getExtend() {
            return extend;
        }

        public long getUserId() {
            return userId;
        }

        public void setExtend(UserExtendBean extend) {
            this.extend = extend;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        /**
         * Builds the entity for this entry. If extend is null, province, city and hometown each
         * become the placeholder 未知, attributes becomes an empty long array and tags becomes an
         * empty ArrayList, so this branch never passes null for those. Otherwise the values come
         * straight from extend.
         */
        public TUserExtendInfo toExtendInfo() {
            UserExtendBean userExtendBean = getExtend();
            if (userExtendBean == null) {
                return new TUserExtendInfo(getUserId(),
                        "未知",
                        "未知",
                        "未知",
                        new long[0],
                        new ArrayList<>());
            } else {
                // No placeholders are applied in this branch. A missing city or a null tags list
                // inside extend reaches the entity as it is.
                return new TUserExtendInfo(getUserId(),
                        userExtendBean.getProvince(),
                        userExtendBean.getCity(),
                        userExtendBean.getHometown(),
                        userExtendBean.getAttributes(),
                        userExtendBean.getTags());
            }
        }

        /**
         * Carries its own annotation because the enclosing classes' annotations do not cover it.
         */
        @Keep
        public static class UserExtendBean {
            /**
             * province : 广东省	String
             * city : 广州市	String
             * hometown : 广州市	String
             * tags : []	Array<String>	Varchars	String
             * attributes : [1,2,3]	Array<Long>	UserAttributes	Long
             */

            private long[] attributes;
            private String city;
            private String hometown;
            private String province;
            /**
             * Tag strings. The sample shows an empty list, while an absent key leaves the field
             * null.
             */
            private List<String> tags;

            /**
             * Attribute ids as longs, such as [1,2,3] in the sample. They are handed to the entity
             * in the same order.
             */
            public long[] getAttributes() {
                return attributes;
            }

            public String getCity() {
                return city;
            }

            public String getHometown() {
                return hometown;
            }

            public String getProvince() {
                return province;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setAttributes(long[] attributes) {
                this.attributes = attributes;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }
        }
    }
}
