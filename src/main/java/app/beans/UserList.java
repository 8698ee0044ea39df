/*
 * Wraps a list of users, set through setUsers or the public field.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class UserList {
    public List<TUser> users;

    public void setUsers(List<TUser> users) {
        this.users = users;
    }
}
