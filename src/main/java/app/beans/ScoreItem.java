package app.beans;

/**
 * Adds a double score to the fields of ScoreBase.
 */
public class ScoreItem extends ScoreBase {
    public double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
