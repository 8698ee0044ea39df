/*
 * Holds one TUser in a public final field and returns it through a plain getter.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TUser;

public class UserHolder {

    public final TUser user;

    public UserHolder(TUser user) {
        this.user = user;
    }

    public TUser getUser() {
        return user;
    }
}
