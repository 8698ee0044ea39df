package startup;

import com.blankj.utilcode.util.ProcessUtils;

/**
 * Decides whether the application's set-up runs in this process: only the main process sets up
 * the SDKs and managers; the app's other processes (its services') skip it.
 */
public final class StartupGuard {

    private StartupGuard() {
    }

    public static boolean shouldInitialize() {
        return ProcessUtils.isMainProcess();
    }
}
