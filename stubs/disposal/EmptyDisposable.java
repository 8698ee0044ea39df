// Stand-in for a renamed copy of RxJava's EmptyDisposable (the shared disposable that holds nothing), for the app's core.disposable.Disposable.
package disposal;

import core.disposable.Disposable;

public enum EmptyDisposable implements Disposable {
    INSTANCE;

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
