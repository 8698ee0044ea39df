/*
 * Holds a user's level data: the level list, the current and next levels, a score range and a
 * bonus. A group of alias methods reads and writes these same fields under intimacy-oriented
 * names, so the bean can be filled through either set of accessors.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;

import java.util.List;

public class LevelSettings {
    public List<LevelConfigBean.LevelBean> levels;
    /**
     * Boxed Double so that it can stay null; it is null until one of its setters runs.
     */
    public Double bonus;
    public double minScore;
    public double maxScore;
    public LevelConfigBean.LevelBean currentLevel;
    public LevelConfigBean.LevelBean nextLevel;

    public List<LevelConfigBean.LevelBean> getLevels() {
        return levels;
    }

    public Double getBonus() {
        return bonus;
    }

    public double getMinScore() {
        return minScore;
    }

    public LevelConfigBean.LevelBean getCurrentLevel() {
        return currentLevel;
    }

    public LevelConfigBean.LevelBean getNextLevel() {
        return nextLevel;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public void setCurrentLevel(LevelConfigBean.LevelBean currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setLevels(List<LevelConfigBean.LevelBean> levels) {
        this.levels = levels;
    }

    public void setNextLevel(LevelConfigBean.LevelBean nextLevel) {
        this.nextLevel = nextLevel;
    }

    // The intimacy detail of a user: the intimacy held (minScore), the call intimacy (maxScore)
    // and what is left to the next level (bonus, null at the top level).
    public double getIntimacy() {
        return minScore;
    }

    /**
     * Alias of setMinScore, so getIntimacy and getMinScore then both return this value.
     */
    public void setIntimacy(double intimacy) {
        this.minScore = intimacy;
    }

    public void setCallIntimacy(double callIntimacy) {
        this.maxScore = callIntimacy;
    }

    public void setLevel(LevelConfigBean.LevelBean level) {
        this.currentLevel = level;
    }

    public Double getNextLevelDistance() {
        return bonus;
    }

    /**
     * Widens the long to double, so 250 is stored as 250.0; values past 2^53 can lose precision in
     * the cast.
     */
    public void setNextLevelDistance(long distance) {
        this.bonus = (double) distance;
    }

    /**
     * Writes the same field as setNextLevelDistance but takes a double directly, so fractional
     * distances are kept.
     */
    public void setIntimacyToNextLevel(double distance) {
        this.bonus = distance;
    }
}
