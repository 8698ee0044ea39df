package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app runs its work on: io for blocking work, the main thread for UI,
 * and one shared serial queue (get/scheduler/getScheduler) for work that must run in order.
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

    /** The shared serial queue: tasks on it run one at a time, in the order they were queued. */
    public static Scheduler get() {
        return Schedulers.single();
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
