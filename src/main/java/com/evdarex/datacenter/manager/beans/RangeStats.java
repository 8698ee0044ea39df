/*
 * Holds a set of tags, a ratio and a start and end time as a plain mutable value object with
 * public fields and accessors.
 */
package com.evdarex.datacenter.manager.beans;

import java.util.Set;

public class RangeStats {

    public Set<String> tags;

    public double ratio;

    /**
     * Nothing checks that endTime is at or after startTime; both default to 0 until set.
     */
    public long endTime;

    public long startTime;

    public RangeStats() {

    }

    public Set<String> getTags() {
        return tags;
    }

    public double getRatio() {
        return ratio;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
