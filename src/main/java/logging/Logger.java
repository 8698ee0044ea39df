package logging;

/**
 * The app's log service: the implementation registered with the ServiceLocator writes the lines.
 */
public interface Logger {

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
