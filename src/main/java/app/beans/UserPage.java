/*
 * Ranked list of users, each entry with an int rank, a user and a long score.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class UserPage {
    public List<Entry> entries;

    public List<Entry> getEntries() {
        return entries;
    }

    public static class Entry {
        /**
         * Set by the caller; nothing here derives it from score.
         */
        public int rank;
        public TUser user;
        /**
         * A long here, where FriendPage uses a double, so fractional scores do not fit this entry.
         */
        public long score;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public TUser getUser() {
            return user;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }
    }

    public void setEntries(List<Entry> entries) {
        this.entries = entries;
    }
}
