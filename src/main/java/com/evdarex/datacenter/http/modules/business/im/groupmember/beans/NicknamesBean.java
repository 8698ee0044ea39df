/*
 * Wraps an array of NicknameBean entries, each pairing a long user id with a nickname string
 * through plain getters and setters that do no checks. @Keep on both the outer and the nested
 * class keeps their names and members through shrinking.
 */
package com.evdarex.datacenter.http.modules.business.im.groupmember.beans;

import androidx.annotation.Keep;

@Keep
public class NicknamesBean {
    /**
     * Stays null until setGroupNickNames runs, and the getter returns this same array rather than
     * a copy.
     */
    private NicknameBean[] groupNickNames;

    public NicknameBean[] getGroupNickNames() {
        return groupNickNames;
    }

    public void setGroupNickNames(NicknameBean[] groupNickNames) {
        this.groupNickNames = groupNickNames;
    }

    @Keep
    public static class NicknameBean {
        /**
         * 群成员昵称列表
         * userId : 用户id
         * nickName : 群昵称
         */

        private String nickName;
        private long userId;

        public String getNickName() {
            return nickName;
        }

        public long getUserId() {
            return userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
