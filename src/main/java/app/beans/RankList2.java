/*
 * Holds a list of rank entries and a total count. total has a setter but no getter, so it is read
 * through the public field.
 */
package app.beans;

import java.util.List;

public class RankList2 {
    public List<RankEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<RankEntry> entries) {
        this.entries = entries;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<RankEntry> entries;
    public Integer total;
    /**
     * visible and locked are boxed Booleans and stay null until set, so unboxing them in a
     * condition throws a NullPointerException. flagged is a primitive and defaults to false.
     */
    public static class RankEntry {
        public String getTitle() {
            return title;
        }

        public Boolean getVisible() {
            return visible;
        }

        public Boolean getLocked() {
            return locked;
        }

        public long getScore() {
            return score;
        }

        public boolean isFlagged() {
            return flagged;
        }

        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }

        public void setLocked(Boolean locked) {
            this.locked = locked;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public String title;
        public boolean flagged;
        public Boolean visible;
        public Boolean locked;
        public long score;
    }
}
