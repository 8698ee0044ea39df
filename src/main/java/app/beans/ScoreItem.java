package app.beans;

/**
 * Adds a double score to the fields of GiftSlot.
 */
public class ScoreItem extends GiftSlot {
    public double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
