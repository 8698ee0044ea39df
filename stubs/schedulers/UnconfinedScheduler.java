// Stand-in for a renamed copy of RxJava's NewThreadScheduler; hands on to it.
package schedulers;

import io.reactivex.Scheduler;

public final class UnconfinedScheduler extends Scheduler {

    private final Scheduler inner;

    public UnconfinedScheduler() {
        inner = new io.reactivex.internal.schedulers.NewThreadScheduler();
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
