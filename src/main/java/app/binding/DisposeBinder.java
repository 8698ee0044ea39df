package app.binding;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

/**
 * Ties a stream's subscription to a scope (handed on to AutoDispose).
 */
public final class DisposeBinder {

    private DisposeBinder() {
    }

    public static <T> AutoDisposeConverter<T> bindTo(LifecycleScopeProvider<?> provider) {
        return AutoDispose.autoDisposable(provider);
    }

    public static <T> AutoDisposeConverter<T> bindTo(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }
}
