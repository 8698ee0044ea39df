/*
 * Measures elapsed milliseconds between start and stop pairs, nesting included, through one lazily
 * created shared instance. Start times sit on a stack, so each stop closes the most recent open
 * start. A stop with no open start logs an error and switches measuring off.
 */
package app.display;

import java.util.Stack;

/**
 * 用于统计耗时记录
 */
public class CostTimer {
    public static final String TAG = "Bu1QN";
    public static CostTimer instance;
    /**
     * Start pushes and stop pops, so inner pairs must close before outer ones.
     */
    public final Stack<Long> startTimes = new Stack<>();
    public boolean enabled = true;
    public final logging.Logger logger = locator.ServiceLocator.get(logging.Logger.class);

    public static CostTimer getInstance() {
        if (instance == null) {
            instance = new CostTimer();
        }
        return instance;
    }

    public long stop() {
        if (!enabled) {
            return -1;
        }
        if (startTimes.isEmpty()) {
            logger.e(TAG, "StartTime stack is empty." +
                    "Will stop collect cost.", new Throwable());
            // Nothing in this class sets this back to true, so later starts are ignored and later
            // stops return -1.
            enabled = false;
            return -1;
        }
        return System.currentTimeMillis() - startTimes.pop();
    }

    public void start() {
        if (!enabled) {
            return;
        }
        startTimes.push(System.currentTimeMillis());
    }
}
