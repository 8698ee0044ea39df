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

    /** A banner's pages, one a picture (its resource id in count) each, in the order given. */
    public static List<Counter> of(int... pictures) {
        List<Counter> pages = createEmpty();
        for (int picture : pictures) {
            Counter page = new Counter();
            page.count = picture;
            pages.add(page);
        }
        return pages;
    }

    public Integer getCount() {
        return count;
    }
}
