/*
 * Wraps one boolean blacklist flag; if the field is never set it reads false, the same as an
 * explicit false.
 */
package com.evdarex.datacenter.http.modules.base.user.friend.beans;

import androidx.annotation.Keep;

/**
 * @Describe 当前用户是否在好友黑名单中
 */
@Keep
public class InFriendBlacklists {

    private boolean inFriendBlacklist;

    public boolean getInFriendBlacklist() {
        return inFriendBlacklist;
    }

    public void setInFriendBlacklist(boolean inFriendBlacklist) {
        this.inFriendBlacklist = inFriendBlacklist;
    }

}
