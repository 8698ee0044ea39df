/*
 * Wraps a list of user entries. Each UserItem holds an id, a level, a name, a time and a TUser.
 * time has a setter but no getter, so it is read through the public field.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class UserListResponse {
    public List<UserItem> getItems() {
        return items;
    }

    public void setItems(List<UserItem> items) {
        this.items = items;
    }

    public List<UserItem> items;
    /**
     * id, level and name are held beside the TUser, and nothing here keeps them in step with it.
     */
    public static class UserItem {
        public String getName() {
            return name;
        }

        public long getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public TUser getUser() {
            return user;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public long id;
        public int level;
        public String name;
        public long time;
        public TUser user;
    }
}
