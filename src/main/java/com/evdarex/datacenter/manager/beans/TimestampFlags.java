/*
 * Holds created and updated times plus an enabled flag, exposed both as public fields and through
 * getters and setters.
 */
package com.evdarex.datacenter.manager.beans;

public class TimestampFlags {

    public long createdTime;
    public long updatedTime;
    /**
     * Defaults to false, so a freshly built instance reads as disabled.
     */
    public boolean enabled;

    public TimestampFlags() {

    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
