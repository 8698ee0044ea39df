/*
 * Handles uncaught exceptions by writing a marker file, closing every activity tracked by
 * ActivityUtils and ending the process; getInstance uses double-checked locking on the volatile
 * field.
 */
package app.display;

import android.os.Process;
import neg0.StoragePaths;
import com.blankj.utilcode.util.FileUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static volatile CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The marker is written before the process is killed, so it outlives the crash.
        FileUtils.createOrExistsFile(StoragePaths.getCrashLockPath());
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
