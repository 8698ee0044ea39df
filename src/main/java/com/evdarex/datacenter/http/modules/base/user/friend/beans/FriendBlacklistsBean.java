/*
 * Holds ids in a primitive long array, so only the array, not its elements, can be null.
 */
package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 好友黑名单Bean
 */
@Keep
public class FriendBlacklistsBean {

    private long[] blacklists;

    public long[] getBlacklists() {
        return blacklists;
    }

    public void setBlacklists(long[] blacklists) {
        this.blacklists = blacklists;
    }
}
