// Stand-in for a renamed copy of Kotlin's ArraysKt array copies under the called name (copyOf(Array), and toTypedArray for a long array); hands on to java.util.Arrays.
package arrays;

import java.util.Arrays;

public final class ObjectArrays {

    private ObjectArrays() {
    }

    public static <T> T[] copyOf(T[] array) {
        return Arrays.copyOf(array, array.length);
    }

    public static Long[] copyOf(long[] array) {
        return Arrays.stream(array).boxed().toArray(Long[]::new);
    }
}
