/*
 * Builds a one-element read-only list through UnmodifiableListFactory, which rejects a null
 * element.
 */
package common;

import java.util.List;

public final class SingletonLists {
    public static List singletonList(Object element) {
        return UnmodifiableListFactory.unmodifiableListOf(new Object[]{element});
    }
}
