/*
 * Event for a list of TUser records. getUsers and getList are two names for the same inherited
 * getData call.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class UserListEvent2 extends DataEvent<List<TUser>> {
    public UserListEvent2(List<TUser> data) {
        super(data);
    }

    public List<TUser> getUsers() {
        return getData();
    }

    public List<TUser> getList() {
        return getData();
    }
}
