/*
 * Holds a named span from startTime to endTime, plus a tag. Nothing checks that the end follows
 * the start. tag has a setter but no getter, so it is read through the field.
 */
package app.beans;

public class NamedTimeSpan {

    public String name;
    public long startTime;
    public long endTime;
    public String tag;

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
