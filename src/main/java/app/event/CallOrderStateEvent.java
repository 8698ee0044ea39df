package app.event;

/**
 * Posted by CallOrderManager when its order state changes; carries the new state.
 */
public class CallOrderStateEvent extends DataEvent<Integer> {
    public CallOrderStateEvent(int state) {
        super(state);
    }
}
