/*
 * Holds a list of ranking entries. Each entry carries a double score, an int rank and two users,
 * one in user and one in target. All fields are public and mutable, with plain getters and
 * setters.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class RankList {
    /**
     * Null until set; setEntries stores the given list reference as is.
     */
    public List<RankEntry> entries;

    public List<RankEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<RankEntry> entries) {
        this.entries = entries;
    }

    public static class RankEntry {
        public double score;
        public int rank;
        public TUser user;
        public TUser target;

        public double getScore() {
            return score;
        }

        public int getRank() {
            return rank;
        }

        public TUser getUser() {
            return user;
        }

        public TUser getTarget() {
            return target;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public void setTarget(TUser target) {
            this.target = target;
        }

    }
}
