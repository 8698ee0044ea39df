/*
 * Wraps a list of family member entries. Each MemberRef holds a TUser, an int role and a join
 * time, with public fields and plain accessors. The list is stored and returned as given.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class MemberList {
    public List<MemberRef> getMembers() {
        return members;
    }

    public void setMembers(List<MemberRef> members) {
        this.members = members;
    }

    public List<MemberRef> members;
    public static class MemberRef {
        public long getJoinTime() {
            return joinTime;
        }

        public int getRole() {
            return role;
        }

        public TUser getUser() {
            return user;
        }

        public void setJoinTime(long joinTime) {
            this.joinTime = joinTime;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public TUser user;
        public int role;
        public long joinTime;
    }
}
