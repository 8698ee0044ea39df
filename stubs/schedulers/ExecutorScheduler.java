// Stand-in for a renamed copy of RxJava's ExecutorScheduler (a scheduler over a given Executor); hands on to it.
package schedulers;

import io.reactivex.Scheduler;

public final class ExecutorScheduler extends Scheduler {

    private final Scheduler inner;

    public ExecutorScheduler(java.util.concurrent.Executor executor, boolean interruptible) {
        inner = io.reactivex.schedulers.Schedulers.from(executor, interruptible);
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
