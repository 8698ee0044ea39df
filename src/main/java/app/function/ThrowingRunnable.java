package app.function;

/**
 * Task with no arguments or result whose run may throw any Exception.
 */
public interface ThrowingRunnable {
    void run() throws Exception;
}
