package selection;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * Told when a user list page selects or unselects a user.
 */
public interface SelectionListener {
    void onUserSelected(TUser user);

    void onUserUnselected(TUser user);
}
