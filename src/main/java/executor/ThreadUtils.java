package executor;

import android.os.HandlerThread;

/**
 * Starts and quits the looper threads {@link TaskExecutor} runs its control handler on.
 */
public class ThreadUtils {
    public static HandlerThread createThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    public static void quitThread(HandlerThread thread) {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
