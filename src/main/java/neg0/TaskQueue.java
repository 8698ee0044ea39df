/*
 * Runs tasks one at a time: enqueue assigns increasing ids from 1, and runNext starts the head
 * task only while none is busy, handing it a callback that clears busy and starts the next.
 * enqueueCallable wraps this in an RxJava Single: the queue slot is reserved on subscribe, the
 * caller's Single is created only once the slot is reached, and its termination releases the slot.
 */
package neg0;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import schedulers.SchedulerProvider;

public class TaskQueue {

    public final List<QueuedTask> pending = new LinkedList<>();
    public long nextId = 1;
    public boolean busy;

    private void enqueueStoringId(Object[] result, SingleEmitter cb) throws Exception {
        // The runner just emits its completion callback into the Single, so flatMap receives it
        // when the queue reaches this task; the id is kept for cancelling on dispose.
        result[0] = enqueue(cb::onSuccess);
    }

    private void cancelStoredId(Object[] result) throws Exception {
        Object value = result[0];

        if (value != null) {
            cancel((Long) value);
        }
    }

    // Runs the promise from the callable and signals the queue once it terminates.
    public static SingleSource chainCallable(Callable callable, Runnable complete) throws Exception {
        Single promise = null;
        try {
            promise = (Single) callable.call();
        } finally {
            // Releases the slot when call() throws or returns null, because then no Single exists
            // whose doFinally could do it.
            if (promise == null) {
                complete.run();
            }
        }
        if (promise == null) {
            throw new NullPointerException("callable returned no promise");
        }
        return promise.observeOn(SchedulerProvider.scheduler())
                .doFinally(complete::run);
    }

    private void onTaskFinished() {
        busy = false;
        runNext();
    }

    public <T> Single<T> enqueueCallable(Callable<Single<T>> callable) {
        Object[] result = new Object[1];
        // The one-element array carries the id from the create callback to doOnDispose, so
        // disposing before the task starts removes it from pending.
        return Single.<Runnable>create(cb -> enqueueStoringId(result, cb))
                .subscribeOn(SchedulerProvider.scheduler())
                .doOnDispose(() -> cancelStoredId(result))
                .flatMap((Runnable complete) -> chainCallable(callable, complete));
    }

    public long enqueue(TaskRunner runner) {
        long id = nextId++;
        QueuedTask task = new QueuedTask(id, runner);
        pending.add(task);
        runNext();
        return id;
    }

    // Starts the next pending task unless one is still running.
    public final void runNext() {
        if (busy || pending.isEmpty()) {
            return;
        }
        QueuedTask task = pending.remove(0);
        busy = true;
        task.getRunner().execute(() -> onTaskFinished());
    }

    /**
     * Only waiting tasks can be cancelled; a running task is no longer in pending, so this returns
     * false for it.
     */
    public boolean cancel(long id) {
        for (QueuedTask task : pending) {
            if (task.getId() == id) {
                pending.remove(task);
                return true;
            }
        }
        return false;
    }

    public static  class QueuedTask {

        public final long id;
        public final TaskRunner runner;

        public QueuedTask(long id, TaskRunner runner) {
            this.id = id;
            this.runner = runner;
        }

        public long getId() {
            return id;
        }

        public TaskRunner getRunner() {
            return runner;
        }
    }

    public interface TaskRunner {
        void execute(Runnable complete);
    }
}
