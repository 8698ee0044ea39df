/*
 * Mutable holder for a hall's title, subtitle, a ratio, an enabled flag and an update time, with
 * all fields public and plain setters.
 */
package app.voice.model;

public class HallState {

    public double ratio;
    public boolean enabled;
    /**
     * Has a setter but no getter, so it is read only through the field.
     */
    public long updatedAt;
    public String title;
    public String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
