/*
 * Ranked rows for display, each carrying a rank, a name, an avatar string and a double amount,
 * without a user object.
 */
package app.beans;

import java.util.List;

public class RankBoard {
    public List<Row> entries;

    public List<Row> getEntries() {
        return entries;
    }

    /**
     * Unlike the entries of UserPage and FriendPage, a Row copies the name and avatar as strings
     * instead of holding a TUser.
     */
    public static class Row {
        /**
         * Set by the caller; nothing here orders rows by amount.
         */
        public int rank;
        public String name;
        public String avatar;
        public double amount;

        public double getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRank() {
            return rank;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

    public void setEntries(List<Row> entries) {
        this.entries = entries;
    }
}
