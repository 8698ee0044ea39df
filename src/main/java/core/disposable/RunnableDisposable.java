/*
 * Runs the wrapped Runnable on disposal; the base class clears it first, so it runs at most once.
 */
package core.disposable;

/**
 * 将 {@link Runnable} 封装为 {@link Disposable}，在释放时仅执行一次回调。
 */
public final class RunnableDisposable extends ReferenceDisposable<Runnable> {

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public void onDispose(Runnable value) {
        value.run();
    }

    @Override
    public String toString() {
        // After disposal get() returns null, so null appears here.
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
