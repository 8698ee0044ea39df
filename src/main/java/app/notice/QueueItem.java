/*
 * Base type of queue entries: an int code telling subclasses apart, and a priority that orders the
 * queue.
 */
package app.notice;

public abstract class QueueItem {
    public int type;
    public long priority;

    public QueueItem(int type, long priority) {
        this.type = type;
        this.priority = priority;
    }

    public long getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }
}
