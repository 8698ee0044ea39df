// Stand-in for a renamed copy of AutoDispose's AutoDispose factory; hands on to com.uber.autodispose.AutoDispose.
package dispose;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

public final class AutoDisposeHelper {

    private AutoDisposeHelper() {
    }

    public static <T> AutoDisposeConverter<T> bind(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> bindTo(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> autoDispose(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> autoDisposable(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> forLifecycle(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> forScope(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }
}
