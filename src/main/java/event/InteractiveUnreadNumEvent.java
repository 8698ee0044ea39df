package event;

/**
 * Posted when the number of interactive messages (likes, comments) not read yet changes.
 */
public class InteractiveUnreadNumEvent {
    public final int num;

    public InteractiveUnreadNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
