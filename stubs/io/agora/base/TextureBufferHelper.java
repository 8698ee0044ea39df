// Stand-in for Agora's GL thread helper (not served): runs each task on its own thread and waits for it; no GL context is made.
package io.agora.base;

import android.os.Handler;
import android.os.HandlerThread;

import io.agora.base.internal.video.EglBase;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class TextureBufferHelper {
    private final HandlerThread thread;
    private final Handler handler;
    private boolean disposed;

    private TextureBufferHelper(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TextureBufferHelper create(String threadName, EglBase.Context sharedContext) {
        return new TextureBufferHelper(threadName);
    }

    /**
     * Runs the task on the helper's thread and returns its result; a task that throws is
     * rethrown here as a RuntimeException.
     */
    public <V> V invoke(Callable<V> task) {
        if (disposed) {
            throw new IllegalStateException("disposed");
        }
        if (Thread.currentThread() == thread) {
            return call(task);
        }
        AtomicReference<V> result = new AtomicReference<>();
        AtomicReference<RuntimeException> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            try {
                result.set(call(task));
            } catch (RuntimeException e) {
                error.set(e);
            }
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    private static <V> V call(Callable<V> task) {
        try {
            return task.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void dispose() {
        disposed = true;
        thread.quitSafely();
    }

    public Handler getHandler() {
        return handler;
    }
}
