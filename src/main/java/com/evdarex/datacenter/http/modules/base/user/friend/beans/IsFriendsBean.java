/*
 * Holds an array of relationship entries, each pairing a user id with a boolean friend flag; the
 * getter returns the stored array, so edits made by callers change the bean.
 */
package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 好友关系
 */
@Keep
public class IsFriendsBean {

    private RelationShipBean[] relationships;

    public RelationShipBean[] getRelationships() {
        return relationships;
    }

    public void setRelationships(RelationShipBean[] relationships) {
        this.relationships = relationships;
    }

    @Keep
    public static class RelationShipBean {

        /**
         * Defaults to false, so an entry that lacks this value looks the same as an explicit
         * false.
         */
        private boolean isFriend;
        private long userId;

        public boolean getIsFriend() {
            return isFriend;
        }

        public long getUserId() {
            return userId;
        }

        public void setIsFriend(boolean isFriend) {
            this.isFriend = isFriend;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
