/*
 * Adds a TUser to CompositeKey: two instances are equal only when they have the exact same class,
 * CompositeKey's equals accepts them and their users are equal, and hashCode mixes both parts the
 * same way.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.Objects;

/**
 * 附带用户信息的 CompositeKey
 */

public class GreetTargetUser extends CompositeKey {

    public TUser user;

    public void setUser(TUser user) {
        this.user = user;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GreetTargetUser that = (GreetTargetUser) o;
        return Objects.equals(user, that.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), user);
    }
}
