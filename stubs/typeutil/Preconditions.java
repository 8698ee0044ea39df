// Stand-in for a renamed copy of Gson's $Gson$Preconditions; hands on to com.google.gson.internal.$Gson$Preconditions.
package typeutil;

import com.google.gson.internal.$Gson$Preconditions;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T obj) {
        return $Gson$Preconditions.checkNotNull(obj);
    }
}
