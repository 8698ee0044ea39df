/*
 * Lazily created singleton BackgroundTask whose run() simply calls the inherited execute().
 */
package app.bootstrap;

import app.services.BackgroundTask;

/**
 * 作用：
 * 默认后台任务
 */
public class DefaultBackgroundTask extends BackgroundTask {
    public static DefaultBackgroundTask instance;

    public static DefaultBackgroundTask getInstance() {
        if (instance == null) {
            instance = new DefaultBackgroundTask();
        }
        return instance;
    }

    @Override
    public void run() {
        // All the work is in execute(); run() adds nothing before or after it.
        execute();
    }
}
