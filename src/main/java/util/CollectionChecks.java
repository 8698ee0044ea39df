package util;

import java.util.Collection;

public class CollectionChecks {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
