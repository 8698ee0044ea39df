/*
 * Wraps a list of room member entries. Each MemberItem holds a TUser, an int role, a join time and
 * a muted flag, with public fields and matching accessors.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class RoomMemberList {
    public List<MemberItem> getMembers() {
        return members;
    }

    public void setMembers(List<MemberItem> members) {
        this.members = members;
    }

    public List<MemberItem> members;
    /**
     * role is a plain int that is not range-checked. muted defaults to false until setMuted is
     * called, and the list is returned without a copy.
     */
    public static class MemberItem {
        public long getJoinTime() {
            return joinTime;
        }

        public int getRole() {
            return role;
        }

        public TUser getUser() {
            return user;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setJoinTime(long joinTime) {
            this.joinTime = joinTime;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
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
        public boolean muted;
    }
}
