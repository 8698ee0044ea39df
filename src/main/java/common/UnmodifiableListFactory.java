package common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableListFactory {
    // Copies the elements into a read-only list, rejecting null elements.
    public static List unmodifiableListOf(Object[] elements) {
        // Sized to the input, so nothing is reallocated; a null array throws before any copy.
        ArrayList list = new ArrayList(elements.length);
        for (Object element : elements) {
            list.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableList(list);
    }
}
