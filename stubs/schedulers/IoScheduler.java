// Stand-in for a renamed copy of RxJava's IoScheduler; hands on to it.
package schedulers;

import io.reactivex.Scheduler;

public final class IoScheduler extends Scheduler {

    private final Scheduler inner;

    public IoScheduler() {
        inner = new io.reactivex.internal.schedulers.IoScheduler();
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
