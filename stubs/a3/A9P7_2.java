// Stand-in for a renamed copy of RxJava's Functions under the called name (A9P7 = emptyConsumer); hands on to io.reactivex.internal.functions.Functions.
package a3;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class A9P7_2 {

    private A9P7_2() {
    }

    public static <T> Consumer<T> A9P7() {
        return Functions.emptyConsumer();
    }
}
