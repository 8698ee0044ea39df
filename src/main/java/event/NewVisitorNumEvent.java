package event;

/**
 * Posted when the number of visitors not seen yet changes.
 */
public class NewVisitorNumEvent extends VisitorNumEvent {
    public final int num;

    public NewVisitorNumEvent(int num) {
        super(num);
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
