package executor;

/**
 * Log task, for log always in same thread, do not stay all the time.
 */
public class LogTask implements Runnable {

    /**
     * Only tasks of this type go to the single-thread pool in TaskExecutor.execute; any other type
     * uses the fixed pool.
     */
    public static String TYPE_LOG = "log";
    public static String TYPE_BUSINESS = "business";

    public String type;

    public LogTask(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public void run() {
    }
}
