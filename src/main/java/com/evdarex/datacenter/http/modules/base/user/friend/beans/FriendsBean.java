/*
 * Holds an array of friend entries, each a user id with an int type matched against TYPE_NORMAL or
 * TYPE_CHANNEL.
 */
package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 好友列表
 */
@Keep
public class FriendsBean {

    private FriendBean[] friends;

    public FriendBean[] getFriends() {
        return friends;
    }

    public void setFriends(FriendBean[] friends) {
        this.friends = friends;
    }

    @Keep
    public static class FriendBean {

        /**
         * An entry whose type was never set keeps 0 and so counts as TYPE_NORMAL; values other
         * than 0 or 1 match neither.
         */
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_CHANNEL = 1;

        private int type;
        private long userId;

        public int getType() {
            return type;
        }

        public long getUserId() {
            return userId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
