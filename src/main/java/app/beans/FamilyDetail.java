/*
 * Carries one family's details for display: name, id, description, leader, owner, notice, member
 * list with count, stats, a DetailBean.SelfInfoBean and the joined, open, admin, signed and hidden
 * flags. Fields are public, and description, rank and hidden have setters but no getters, so they
 * are read through the fields. FamilyStats holds today's, weekly and total scores with level, rank
 * and exp. Several of its getters read a field other than the one their name suggests.
 * FamilyMember pairs a TUser with an int role.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.DetailBean;

import java.util.List;

public class FamilyDetail {
    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public FamilyStats getStats() {
        return stats;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Returns the list stored by setMembers, with no copy made, and memberCount is a separate
     * field that is not derived from this list's size.
     */
    public List<FamilyMember> getMembers() {
        return members;
    }

    public String getLeader() {
        return leader;
    }

    public TUser getOwner() {
        return owner;
    }

    public String getNotice() {
        return notice;
    }

    public DetailBean.SelfInfoBean getSelfInfo() {
        return selfInfo;
    }

    public boolean isJoined() {
        return joined;
    }
    public boolean isOpen() {
        return open;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) { this.description = description; }

    public void setStats(FamilyDetail.FamilyStats stats) { this.stats = stats; }

    /**
     * This rank is separate from FamilyStats.rank; setting one leaves the other unchanged.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMembers(List<FamilyDetail.FamilyMember> members) {
        this.members = members;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setOwner(TUser owner) { this.owner = owner; }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOpen(boolean open) { this.open = open; }
    public void setSelfInfo(DetailBean.SelfInfoBean selfInfo) { this.selfInfo = selfInfo; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public boolean signed;

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String name;
    public long id;
    public String description;
    public FamilyStats stats;
    public String leader;
    public TUser owner;
    public List<FamilyMember> members;
    public String notice;
    public boolean joined;
    public boolean open;
    public int rank;
    public int memberCount;
    public boolean admin;
    public boolean hidden;
    public DetailBean.SelfInfoBean selfInfo;
    public static class FamilyStats {
        public long getTodayScore() {
            return todayScore;
        }

        public int getLevel() {
            return level;
        }

        public long getWeekScore() {
            return weekScore;
        }

        public int getRank() {
            return rank;
        }

        public long exp;

        /**
         * getExp reads todayScore, while setExp writes exp, which only getPrestigeExp returns. For
         * example, setTodayScore(5) followed by setExp(9) gives getExp() == 5 and getPrestigeExp()
         * == 9.
         */
        public long getExp() {
            return todayScore;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }

        public long getPrestigeExp() {
            return exp;
        }

        /**
         * Reads weekScore, so it always equals getWeekScore() and follows setWeekScore.
         */
        public long getNextExp() {
            return weekScore;
        }

        /**
         * Reads the same level field as getLevel.
         */
        public int getLevelLow() {
            return level;
        }

        public long getTotalScore() {
            return totalScore;
        }

        public void setTodayScore(long todayScore) {
            this.todayScore = todayScore;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setWeekScore(long weekScore) {
            this.weekScore = weekScore;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTotalScore(long totalScore) {
            this.totalScore = totalScore;
        }

        public long todayScore;
        public int level;
        public long weekScore;
        public int rank;
        public long totalScore;
    }

    /**
     * role is a plain int, and no range of values is checked here.
     */
    public static class FamilyMember {
        public int getRole() {
            return role;
        }

        public TUser getUser() {
            return user;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public TUser user;
        public int role;
    }
}
