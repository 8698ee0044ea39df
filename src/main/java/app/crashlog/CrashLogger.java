/*
 * Static wrappers that forward each log level, tag and message unchanged to Bugly's BuglyLog;
 * errorWithCause also passes the throwable through.
 */
package app.crashlog;

import com.tencent.bugly.crashreport.BuglyLog;

public class CrashLogger {
    public static void verbose(String tag, String msg) {
        BuglyLog.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        BuglyLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        BuglyLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        BuglyLog.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        BuglyLog.e(tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        BuglyLog.e(tag, msg, throwable);
    }
}
