/*
 * Wraps a list of users, each paired with a selected flag. The flag defaults to false until
 * setSelected is called.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class UserListResult {
    public List<UserWrapper> getItems() {
        return items;
    }

    public void setItems(List<UserWrapper> items) {
        this.items = items;
    }

    public List<UserWrapper> items;
    public static class UserWrapper {
        public TUser getUser() {
            return user;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public TUser user;
        public boolean selected;
    }
}
