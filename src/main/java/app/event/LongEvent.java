/*
 * Event for a boxed Long. getUserId and getValue both return the inherited getData, so the two
 * names read one value.
 */
package app.event;

public class LongEvent extends DataEvent<Long>{
    public LongEvent(Long data) {
        super(data);
    }

    public Long getUserId() {
        return getData();
    }

    public Long getValue() {
        return getData();
    }
}
