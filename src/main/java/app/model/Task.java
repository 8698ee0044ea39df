/*
 * Mutable record of a titled task, covering start and end, duration, visibility, completion,
 * enabled state, progress, repeat count, priority and a note. Its three constructors fill
 * different subsets of these fields, and any field a constructor leaves out keeps the Java
 * default, or false for done.
 */
package app.model;

public class Task
{



    public int end;
    public int start;
    public int priority;
    public String title;
    public int progress;
    public boolean done = false;
    public int duration;
    public boolean visible;
    public String note;
    public boolean enabled;
    public int repeat;

    /**
     * The fourth argument, named progress, is stored in duration, and the progress field stays 0.
     * visible is forced to true, while enabled stays false, priority and repeat stay 0, and note
     * stays null.
     */
    public Task(String title, int start, int end, int progress)
    {
        this.title = title;
        this.start = start;
        this.end = end;
        duration = progress;
        visible = true;
    }

    public int getEnd()
    {
        return end;
    }

    public int getStart()
    {
        return start;
    }

    public int getPriority()
    {
        return priority;
    }

    public String getTitle()
    {
        return title;
    }

    public int getProgress()
    {
        return progress;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getNote()
    {
        return note;
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDone() {
        return done;
    }


    /**
     * Sets title, times, duration and visibility only. progress, priority and repeat stay 0,
     * enabled and done stay false, and note stays null.
     */
    public Task(String title, int start, int end, int duration, boolean visible)
    {
        this.title = title;
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.visible = visible;
    }

    /**
     * Sets every field. The level argument becomes priority, which getPriority returns.
     */
    public Task(String title, int start, int end, int duration, boolean visible, String note, boolean done, boolean enabled, int progress, int repeat, int level)
    {
        this.title = title;
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.visible = visible;
        this.note = note;
        this.done = done;
        this.enabled = enabled;
        this.progress = progress;
        this.repeat = repeat;
        this.priority = level;
    }
}
