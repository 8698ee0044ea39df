// Stand-in for a renamed copy of AutoDispose's AutoDispose factory; hands on to com.uber.autodispose.AutoDispose.
package scope;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

public final class ScopeConverters {

    private ScopeConverters() {
    }

    public static <T> AutoDisposeConverter<T> autoDisposable(ScopeProvider provider) {
        return AutoDispose.autoDisposable(provider);
    }
}
