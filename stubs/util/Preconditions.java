// Stand-in for a renamed copy of RxJava's ObjectHelper null check; hands on to it.
package util;

import io.reactivex.internal.functions.ObjectHelper;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
