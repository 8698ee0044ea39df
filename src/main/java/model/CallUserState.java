/*
 * Mutable holder that pairs a user entity with a joined flag; it has only plain getters and
 * setters and no validation.
 */
package model;

import com.evdarex.datacenter.db.entity.TUser;

public class CallUserState {
    public TUser user;
    public boolean joined;

    public TUser getUser() { return user; }

    public boolean isJoined() { return joined; }

    public void setJoined(boolean joined) { this.joined = joined; }

    public void setUser(TUser user) { this.user = user; }
}
