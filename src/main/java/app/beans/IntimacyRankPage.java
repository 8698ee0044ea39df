/*
 * Ranked list of users with intimacy data: each entry has a rank, a user and an IntimacyInfo with
 * progress, level id, level configuration and update time. The level is kept both as a numeric id
 * and as a LevelConfigBean.LevelBean, and nothing here keeps the two in step.
 */
package app.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;

import java.util.List;

public class IntimacyRankPage {
    public List<Entry> entries;

    public List<Entry> getEntries() {
        return entries;
    }

    public static class Entry {
        public int rank;
        public TUser user;
        public IntimacyInfo info;

        /**
         * Values are set field by field: progress defaults to 0.0 and levelConfig to null until a
         * caller fills them.
         */
        public static class IntimacyInfo {
            /**
             * A long that stays 0 until setUpdateTime is called or the field is assigned.
             */
            public long updateTime;
            public double progress;
            public int levelId;
            public LevelConfigBean.LevelBean levelConfig;

            public int getLevelId() {
                return levelId;
            }

            // The guardian lists show the progress as the intimacy.
            public double getIntimacy() {
                // Reads the same field as getProgress, so both report one value, and setProgress
                // changes both.
                return progress;
            }

            public double getProgress() {
                return progress;
            }

            public LevelConfigBean.LevelBean getLevelConfig() {
                return levelConfig;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public void setProgress(double progress) {
                this.progress = progress;
            }

            public void setLevelConfig(LevelConfigBean.LevelBean levelConfig) {
                this.levelConfig = levelConfig;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
        }

        public IntimacyInfo getInfo() {
            return info;
        }

        public int getRank() {
            return rank;
        }

        public TUser getUser() {
            return user;
        }

        public void setInfo(IntimacyInfo info) {
            this.info = info;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUser(TUser user) {
            this.user = user;
        }


    }

    public void setEntries(List<Entry> entries) {
        this.entries = entries;
    }
}
