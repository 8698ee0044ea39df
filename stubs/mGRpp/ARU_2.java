// Stand-in for an obfuscated copy of AutoDispose's AutoDispose factory; hands on to com.uber.autodispose.AutoDispose.
package mGRpp;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

public final class ARU_2 {

    private ARU_2() {
    }

    /** autoDisposable(ScopeProvider). */
    public static <T> AutoDisposeConverter<T> A9P7(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }
}
