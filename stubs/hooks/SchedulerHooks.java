// Stand-in for a renamed copy of RxJava's scheduler hooks (RxJavaPlugins' init*/on*Scheduler); hands on to io.reactivex.plugins.RxJavaPlugins.
package hooks;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class SchedulerHooks {

    private SchedulerHooks() {
    }

    public static Scheduler initMain(Callable<Scheduler> factory) {
        return RxJavaPlugins.initSingleScheduler(factory);
    }

    public static Scheduler initExecutor(Callable<Scheduler> factory) {
        return RxJavaPlugins.initNewThreadScheduler(factory);
    }

    public static Scheduler initDefault(Callable<Scheduler> factory) {
        return RxJavaPlugins.initComputationScheduler(factory);
    }

    public static Scheduler initIo(Callable<Scheduler> factory) {
        return RxJavaPlugins.initIoScheduler(factory);
    }

    public static Scheduler onMain(Scheduler scheduler) {
        return RxJavaPlugins.onSingleScheduler(scheduler);
    }

    public static Scheduler onExecutor(Scheduler scheduler) {
        return RxJavaPlugins.onNewThreadScheduler(scheduler);
    }

    public static Scheduler onDefault(Scheduler scheduler) {
        return RxJavaPlugins.onComputationScheduler(scheduler);
    }
}
