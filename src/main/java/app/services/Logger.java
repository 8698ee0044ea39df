package app.services;

/**
 * The app's log, registered in the service locator (LogPrinterAdapter writes to the crash log too).
 */
public interface Logger {

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
