/*
 * Immutable span with start and end times as longs plus an int minimum and maximum. All four are
 * final and set once by the constructor, whose arguments interleave them as start, min, end, max.
 */
package app.beans;

/**
 * 时间段
 */
public class TimeWindow {
    public final long startTime;
    public final int minValue;
    public final long endTime;
    public final int maxValue;

    public TimeWindow(long startTime, int minValue, long endTime, int maxValue) {
        this.startTime = startTime;
        this.minValue = minValue;
        this.endTime = endTime;
        this.maxValue = maxValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public long getEndTime() {
        return endTime;
    }
}
