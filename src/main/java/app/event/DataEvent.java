package app.event;

/**
 * Base of the events that carry one payload; subclasses pass it to the constructor.
 */
public class DataEvent<T> {
    public final T data;

    public DataEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
