/*
 * Runs background work on three lazily built executors held in static fields: a three-thread fixed
 * pool for general tasks, a one-thread low-priority pool for log tasks, and a looper thread
 * reached through a Handler that is both a fallback runner and the teardown timer. Each execute or
 * post call first reschedules cleanupTask on that Handler, so everything is torn down only after a
 * quiet period and rebuilt by the lazy getters on next use. setKeepAlive switches between
 * cancelling that teardown and shortening its delay.
 */
package executor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Execute tasks in thread pools.
 */
public class TaskExecutor {

    public static volatile Handler controlHandler;
    public static volatile HandlerThread controlThread;
    public static ExecutorService executorService;
    public static ThreadPoolExecutor poolExecutor;
    public static boolean keepAlive;
    /**
     * Runs on the control looper thread; each executor is shut down, interrupting running work and
     * dropping queued tasks, and its field is nulled so the getters build a fresh one next time.
     */
    public static Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            ExecutorService es = TaskExecutor.getExecutorService();
            if (es != null) {
                List<Runnable> lr = es.shutdownNow();
                if (lr != null) {
                    lr.size();
                }

            }
            TaskExecutor.setExecutorService(null);

            // Quitting the looper from inside its own task lets this run finish first; nulling the
            // handler makes getControlHandler start a new thread on the next call.
            ThreadUtils.quitThread(TaskExecutor.getControlThread());
            TaskExecutor.setControlThread(null);
            TaskExecutor.setControlHandler(null);

            ThreadPoolExecutor pool = TaskExecutor.poolExecutor;
            if (pool != null) {
                pool.shutdownNow();
            }
            TaskExecutor.poolExecutor = null;

        }
    };

    public TaskExecutor() {
    }

    public static ExecutorService getExecutorService() {
        return executorService;
    }

    public static ExecutorService setExecutorService(ExecutorService es) {
        executorService = es;
        return es;
    }

    public static HandlerThread getControlThread() {
        return controlThread;
    }

    public static HandlerThread setControlThread(HandlerThread hr) {
        controlThread = hr;
        return hr;
    }

    public static Handler setControlHandler(Handler h) {
        controlHandler = h;
        return h;
    }

    public static ExecutorService getFixedExecutor() {
        if (executorService == null) {
            synchronized(TaskExecutor.class) {
                if (executorService == null) {
                    executorService = Executors.newFixedThreadPool(3);
                }
            }
        }

        return executorService;
    }

    public static ExecutorService getExecutor() {
        return TaskExecutor.getFixedExecutor();
    }

    public static Handler getControlHandler() {
        if (controlHandler == null) {
            synchronized(TaskExecutor.class) {
                if (controlHandler == null) {
                    // The Handler is bound to the returned thread's looper, so everything posted
                    // to it runs one at a time on that thread.
                    controlThread = ThreadUtils.createThread("SingleThreadControl");
                    controlHandler = new Handler(controlThread.getLooper());
                }
            }
        }

        return controlHandler;
    }

    public static ThreadPoolExecutor getPoolExecutor() {
        if (poolExecutor == null) {
            synchronized(TaskExecutor.class) {
                if (poolExecutor == null) {
                    // With zero core threads and a maximum of one, tasks queue and a single worker
                    // runs them, exiting after 10 idle seconds; priority 1 is the lowest Java
                    // thread priority.
                    poolExecutor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(30), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r);
                            t.setPriority(1);
                            return t;
                        }
                    }, new ThreadPoolExecutor.DiscardOldestPolicy());
                    // This replaces the DiscardOldestPolicy passed above, so once the 30-slot
                    // queue is full and the worker busy, a new task is dropped without running and
                    // without an exception.
                    poolExecutor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable handler, ThreadPoolExecutor executor) {
                        }
                    });
                }
            }
        }

        return poolExecutor;
    }

    public static void setKeepAlive(boolean state) {
        keepAlive = state;
        // With keepAlive true, scheduleCleanup cancels the pending teardown and posts none; false
        // posts it with the five-minute delay.
        if (state) {
            TaskExecutor.scheduleCleanup();
        } else {
            TaskExecutor.scheduleShortCleanup();
        }

    }

    public static void executeInPool(Runnable runnable) {
        ThreadPoolExecutor pool = getPoolExecutor();
        // A shut-down pool is not rebuilt here, so the task is skipped until cleanupTask nulls the
        // field.
        if (!pool.isShutdown()) {
            pool.execute(runnable);
        }

    }

    public static void execute(Runnable runnable) {
        // Runs before the null check, so even a null task pushes the teardown back.
        TaskExecutor.scheduleCleanup();
        if (runnable != null) {
            if (runnable instanceof LogTask) {
                String type = ((LogTask)runnable).getType();
                // Only a LogTask of type "log" goes to the low-priority pool; any other type or
                // Runnable goes to the fixed pool.
                if (LogTask.TYPE_LOG.equals(type)) {
                    executeInPool(runnable);
                    return;
                }
            }

            ExecutorService executor = TaskExecutor.getFixedExecutor();
            if (executor != null && !executor.isShutdown()) {
                try {
                    executor.execute(runnable);
                } catch (RejectedExecutionException e) {
                    // Rejected tasks, like those arriving after shutdown, run serially on the
                    // control looper thread.
                    TaskExecutor.postToControlHandler(runnable);
                }
            } else {
                TaskExecutor.postToControlHandler(runnable);
            }

        }
    }

    public static void postToControlHandler(Runnable runnable) {
        TaskExecutor.scheduleCleanup();
        if (runnable != null) {
            Handler handler = TaskExecutor.getControlHandler();
            if (handler != null) {
                if (!handler.post(runnable)) {
                    // The looper was quit after the handler was read; run on the caller instead.
                    runnable.run();
                }
            } else {
                runnable.run();
            }

        }
    }

    /**
     * Removing first keeps at most one cleanupTask pending, so every call restarts the ten-minute
     * (600000 ms) countdown; it also creates the control thread if none exists.
     */
    public static void scheduleCleanup() {
        Handler h = getControlHandler();
        if (h != null) {
            h.removeCallbacks(cleanupTask);
            if (!keepAlive) {
                h.postDelayed(cleanupTask, 600000L);
            }
        }

    }

    /**
     * Five minutes (300000 ms), posted even when keepAlive is set.
     */
    public static void scheduleShortCleanup() {
        Handler h = getControlHandler();
        if (h != null) {
            h.removeCallbacks(cleanupTask);
            h.postDelayed(cleanupTask, 300000L);
        }
    }
}
