/*
 * Holds a non-null target in an atomic reference, where null means disposed. dispose swaps in null
 * and hands the old value to onDispose, so each target is released at most once, even under
 * concurrent calls.
 */
package core.disposable;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 利用 {@link AtomicReference} 持有释放目标，保证资源仅被释放一次。
 *
 * @param <T> 管理的目标类型
 */
public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    public ReferenceDisposable(T value) {
        // Null is rejected because a null value would read as already disposed.
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        // A plain read skips the atomic write once disposal has happened.
        if (get() == null) {
            return;
        }
        // Only one concurrent caller gets the non-null value; the others see null and skip
        // onDispose.
        T old = getAndSet(null);
        if (old != null) {
            onDispose(old);
        }
    }

    /**
     * 在 {@link #dispose()} 被触发且旧值非空时调用。
     *
     * @param value 当前持有的值
     */
    public abstract void onDispose(T value);
}
