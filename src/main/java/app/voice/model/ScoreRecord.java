/*
 * Mutable holder for one score entry: title, description and label text, a time, a whole-number
 * total, a score, a level and an optional bonus.
 */
package app.voice.model;

public class ScoreRecord {
    /**
     * title has a setter but no getter, so it is read only through the field.
     */
    public String title;
    public String description;
    public long time;
    public String label;
    public long total;
    /**
     * Boxed Double so it can be null when there is no bonus, while score defaults to 0.0. Unboxing
     * a null getBonus result into a double throws NullPointerException.
     */
    public Double bonus;
    public double score;
    public int level;

    public String getDescription() {
        return description;
    }

    public long getTime() {
        return time;
    }

    public String getLabel() {
        return label;
    }

    public long getTotal() {
        return total;
    }

    public Double getBonus() {
        return bonus;
    }

    public double getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
