/*
 * A plain mutable holder of six boolean flags and two string lists, all starting false or empty.
 * The list getters return the live lists, so edits made through them change this object. visible
 * has no accessor and hidden has only a getter, so both are reached through their public fields.
 */
package model2;

import java.util.ArrayList;
import java.util.List;

public class FlagSet {
    public boolean enabled;
    public boolean visible;
    public boolean pinned;
    public List<String> names;
    public List<String> tags;
    public boolean hidden;
    public boolean ready;
    public boolean active;

    public FlagSet() {
        this.enabled = false;
        this.visible = false;
        this.pinned = false;
        // The lists start empty rather than null, so getNames and getTags return non-null lists
        // unless the public fields are reassigned.
        this.names = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.hidden = false;
        this.ready = false;
        this.active = false;
    }

    public List<String> getNames() {
        return this.names;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
