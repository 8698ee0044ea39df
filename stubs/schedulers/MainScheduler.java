// Stand-in for a renamed copy of RxJava's SingleScheduler; hands on to it.
package schedulers;

import io.reactivex.Scheduler;

public final class MainScheduler extends Scheduler {

    private final Scheduler inner;

    public MainScheduler() {
        inner = new io.reactivex.internal.schedulers.SingleScheduler();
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
