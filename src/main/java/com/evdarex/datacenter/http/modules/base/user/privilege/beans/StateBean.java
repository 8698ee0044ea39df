/*
 * Lists privilege states, each PrivilegeBean pairing an int id with a have flag. have defaults to
 * false and id to 0 for any entry whose values are never set; this is plain data, not Parcelable.
 */
package com.evdarex.datacenter.http.modules.base.user.privilege.beans;

import androidx.annotation.Keep;

@Keep
public class StateBean {
    private PrivilegeBean[] privileges;

    public PrivilegeBean[] getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegeBean[] privileges) {
        this.privileges = privileges;
    }

    @Keep
    public static class PrivilegeBean {
        private boolean have;
        private int id;

        public boolean getHave() {
            return have;
        }

        public int getId() {
            return id;
        }

        public void setHave(boolean have) {
            this.have = have;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
