package app.services;

/**
 * Sends caught errors to the crash reporter, tagged with the logged-in user.
 */
public interface ExceptionReporter {

    void setUserId(String userId);

    void report(Throwable throwable);
}
