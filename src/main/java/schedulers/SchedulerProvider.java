package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app runs its work on: io for blocking work, the main thread for UI
 * (also get/scheduler/getScheduler/provide, which callers observe on before touching views).
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler ui() {
        return mainThread();
    }

    public static Scheduler main() {
        return mainThread();
    }

    public static Scheduler getMain() {
        return mainThread();
    }

    public static Scheduler getMainScheduler() {
        return mainThread();
    }

    /** The main thread: callers observe on it and then update views or show dialogs. */
    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler scheduler() {
        return get();
    }

    public static Scheduler getScheduler() {
        return get();
    }

    public static Scheduler provide() {
        return get();
    }

    /** Subscribes on io and delivers on the main thread. */
    public static <T> SingleTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(io()).observeOn(mainThread());
    }
}
