/*
 * Ranked list of user pairs, where each entry holds a rank, the user, a target user and a double
 * score.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class FriendPage {
    public List<Entry> entries;

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Entries are plain holders: nothing here sorts them or ties rank to score, so callers set
     * both.
     */
    public static class Entry {
        public int rank;
        public TUser user;
        public TUser target;
        /**
         * Unlike UserPage, whose score is a long, this score is a double.
         */
        public double score;

        public void setRank(int rank) {
            this.rank = rank;
        }

        public TUser getUser() {
            return user;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public TUser getTarget() {
            return target;
        }

        public void setTarget(TUser target) {
            this.target = target;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }

    public void setEntries(List<Entry> entries) {
        this.entries = entries;
    }
}
