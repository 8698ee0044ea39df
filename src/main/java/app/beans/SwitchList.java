/*
 * A list of titled switches, each with an on/off flag that defaults to false.
 */
package app.beans;

import java.util.List;

public class SwitchList {
    public List<Switch> entries;

    public List<Switch> getEntries() {
        return entries;
    }

    public static class Switch {
        public String title;
        /**
         * Read through getEnabled rather than isEnabled; it stays false until setEnabled is called
         * or the field is assigned.
         */
        public boolean enabled;

        public String getTitle() {
            return title;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public void setEntries(List<Switch> entries) {
        this.entries = entries;
    }
}
