package selection;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A user list page whose selection the host can take back.
 */
public interface UserSelectionPage {
    void deselectUser(TUser user);
}
