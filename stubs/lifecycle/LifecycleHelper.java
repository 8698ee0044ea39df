// Stand-in for a renamed copy of AutoDispose's ViewScopeProvider factory; hands on to com.uber.autodispose.android.ViewScopeProvider.
package lifecycle;

import android.view.View;

import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.ViewScopeProvider;

public final class LifecycleHelper {

    private LifecycleHelper() {
    }

    public static ScopeProvider from(View view) {
        return ViewScopeProvider.from(view);
    }

    public static ScopeProvider forView(View view) {
        return ViewScopeProvider.from(view);
    }
}
