// Stand-in for a renamed copy of AutoDispose's AutoDispose factory; hands on to com.uber.autodispose.AutoDispose.
package scope;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

public final class ScopeConverter {

    private ScopeConverter() {
    }

    public static <T> AutoDisposeConverter<T> from(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> get(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> bindUntilEvent(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> toAutoDispose(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }
}
