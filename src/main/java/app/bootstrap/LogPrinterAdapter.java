/*
 * Lazily created singleton Logger that forwards each level, verbose through error, to the matching
 * static CrashLogger method with tag and message unchanged.
 */
package app.bootstrap;

import app.crashlog.CrashLogger;

import logging.Logger;

/**
 * 作用：
 * 默认日志打印
 */
public class LogPrinterAdapter implements Logger {
    public static LogPrinterAdapter instance;

    public static LogPrinterAdapter getInstance() {
        if (instance == null) {
            instance = new LogPrinterAdapter();
        }
        return instance;
    }

    @Override
    public void v(String tag, String message) {
        CrashLogger.verbose(tag, message);
    }

    @Override
    public void d(String tag, String message) {
        CrashLogger.debug(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        CrashLogger.info(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        CrashLogger.warn(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        CrashLogger.error(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        // The three-argument error variant is the only one that passes a Throwable on, through
        // errorWithCause.
        CrashLogger.errorWithCause(tag, message, throwable);
    }
}
