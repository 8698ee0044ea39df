// Stand-in for a renamed copy of Kotlin's ArraysKt.copyOf(Array) under the called name; hands on to java.util.Arrays.copyOf.
package arrays;

import java.util.Arrays;

public final class ObjectArrays {

    private ObjectArrays() {
    }

    public static <T> T[] copyOf(T[] array) {
        return Arrays.copyOf(array, array.length);
    }
}
