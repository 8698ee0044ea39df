/*
 * Holds a list of level thresholds, each an exp value and a level number, and maps an experience
 * total to its level entry through getLevelByExp.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LevelConfigBean {
    private List<LevelBean> levels;

    /**
     * Scans from the second entry and returns the entry before the first one whose exp exceeds the
     * argument, otherwise the last entry. This needs a non-null, non-empty list ordered by
     * ascending exp. With thresholds 0, 100 and 300: exp 150 gives the 100 entry, exp 100 also
     * gives it, and exp 500 gives the 300 entry. Any value below the second threshold returns the
     * first entry. An empty list makes get(-1) throw.
     */
    public LevelBean getLevelByExp(long exp) {
        int length = levels.size();
        for (int i = 1; i < length; i++) {
            if (levels.get(i).getExp() > exp) {
                return levels.get(i - 1);
            }
        }
        return levels.get(levels.size() - 1);
    }

    public List<LevelBean> getLevels() {
        return levels;
    }

    public void setLevels(List<LevelBean> levels) {
        this.levels = levels;
    }

    @Keep
    public static class LevelBean {
        //经验
        private long exp;
        //家族等级
        private int level;

        public long getExp() {
            return exp;
        }

        public int getLevel() {
            return level;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
