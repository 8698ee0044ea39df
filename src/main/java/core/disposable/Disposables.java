package core.disposable;

import io.reactivex.internal.functions.ObjectHelper;

import disposal.EmptyDisposable;

/**
 * {@link Disposable} 的构造工具，用于获取空实现或将回调封装为可释放实例。
 */
public final class Disposables {

    /**
     * 返回共享的空实现。
     */
    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    /**
     * 将指定的 {@link Runnable} 封装为 {@link Disposable}，调用 {@link Disposable#dispose()} 时执行该 Runnable。
     */
    public static Disposable fromRunnable(Runnable run) {
        // Fails fast here, so dispose() never runs a null callback later.
        ObjectHelper.requireNonNull(run, "run is null");
        // Each call makes a new instance, so disposing one wrapper leaves others for the same
        // Runnable untouched.
        return new RunnableDisposable(run);
    }
}
