package event;

/**
 * Posted when the number of system notices not read yet changes.
 */
public class SystemNotifyUnreadNumEvent {
    public final int num;

    public SystemNotifyUnreadNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
