package model;

import wheel.Labeled;

/**
 * One option of a price picker: the entry's title, its score (the price) and whether it is flagged.
 */
public class PickerItem implements Labeled {
    public boolean flagged;
    public String title;
    public long score;

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(long score) {
        this.score = score;
    }

    @Override
    public String getLabelText() {
        return title;
    }
}
