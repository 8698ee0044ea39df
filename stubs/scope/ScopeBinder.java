// Stand-in for a renamed copy of AutoDispose's AutoDispose factory; hands on to com.uber.autodispose.AutoDispose.
package scope;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

public final class ScopeBinder {

    private ScopeBinder() {
    }

    public static <T> AutoDisposeConverter<T> bind(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> from(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }
}
