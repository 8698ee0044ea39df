/*
 * A list of room members, each pairing a user with its extended info, a join time and an int
 * level.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.List;

public class RoomMemberList2 {
    public List<Member> members;

    public List<Member> getMembers() {
        return members;
    }

    public static class Member {
        public TUser user;
        /**
         * Separate from user; the two are set independently, so one may be present without the
         * other.
         */
        public TUserExtendInfo extendInfo;
        public long joinTime;
        /**
         * A plain int level that defaults to 0 and has no link here to the LevelSettings or
         * IntimacyRankPage level beans.
         */
        public int level;

        public TUserExtendInfo getExtendInfo() {
            return extendInfo;
        }

        public long getJoinTime() {
            return joinTime;
        }

        public TUser getUser() {
            return user;
        }

        public int getLevel() {
            return level;
        }

        public void setExtendInfo(TUserExtendInfo extendInfo) {
            this.extendInfo = extendInfo;
        }

        public void setJoinTime(long joinTime) {
            this.joinTime = joinTime;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }
}
