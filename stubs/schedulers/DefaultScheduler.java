// Stand-in for a renamed copy of RxJava's ComputationScheduler; hands on to it.
package schedulers;

import io.reactivex.Scheduler;

public final class DefaultScheduler extends Scheduler {

    private final Scheduler inner;

    public DefaultScheduler() {
        inner = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    @Override
    public Worker createWorker() {
        return inner.createWorker();
    }

    @Override
    public void start() {
        inner.start();
    }

    @Override
    public void shutdown() {
        inner.shutdown();
    }
}
