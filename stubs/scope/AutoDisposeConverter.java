// Stand-in for a renamed copy of AutoDispose's AutoDispose factory; hands on to com.uber.autodispose.AutoDispose.
package scope;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;

public final class AutoDisposeConverter {

    private AutoDisposeConverter() {
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> autoDisposable(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> autoDispose(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> bind(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> bindTo(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> bindLifecycle(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> forScope(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> forLifecycle(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> of(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> from(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> create(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> converterFor(ScopeProvider provider) {
        return autoDisposable(provider);
    }

    public static <T> com.uber.autodispose.AutoDisposeConverter<T> get(ScopeProvider provider) {
        return autoDisposable(provider);
    }
}
