/*
 * Wraps a list of room user entries. Each UserEntry holds a TUser, a time, an index and an
 * optional UserDetail made of a long value and a String label.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class RoomUserList {
    public List<UserEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<UserEntry> entries) {
        this.entries = entries;
    }

    public List<UserEntry> entries;
    /**
     * index has a setter but no getter, so it is read through the public field. detail stays null
     * unless setDetail is called, so callers of getDetail must check for null before reading the
     * value or label.
     */
    public static class UserEntry {
        public long getTime() {
            return time;
        }

        public TUser getUser() {
            return user;
        }

        public UserDetail getDetail() {
            return detail;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public void setDetail(UserDetail detail) {
            this.detail = detail;
        }

        public int index;
        public TUser user;
        public UserDetail detail;
        public long time;

        public static class UserDetail {
            public long getValue() {
                return value;
            }

            public String getLabel() {
                return label;
            }

            public void setValue(long value) {
                this.value = value;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public long value;
            public String label;
        }
    }
}
