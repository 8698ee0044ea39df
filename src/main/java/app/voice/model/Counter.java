package app.voice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The count field is boxed and may be null, so unboxing it without a check can throw.
 */
public class Counter {

    public Integer count;

    /**
     * Returns a new, empty, mutable list on each call, never null.
     */
    public static List<Counter> createEmpty() {
        return new ArrayList<>();
    }

    public Integer getCount() {
        return count;
    }
}
