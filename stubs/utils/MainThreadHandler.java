// Stand-in for a renamed copy of utilcode's ThreadUtils (main-thread part); hands on to com.blankj.utilcode.util.ThreadUtils.
package utils;

import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;

public final class MainThreadHandler {

    private MainThreadHandler() {
    }

    public static Handler getHandler() {
        return ThreadUtils.getMainHandler();
    }

    public static void post(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }

    /** True on the main thread. */
    public static boolean shouldAutoSize() {
        return ThreadUtils.isMainThread();
    }
}
