/*
 * Event for a list of TUser records. getUsers forwards to the inherited getData.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class UserListEvent extends DataEvent<List<TUser>> {
    public UserListEvent(List<TUser> data) {
        super(data);
    }

    public List<TUser> getUsers() {
        return getData();
    }
}
