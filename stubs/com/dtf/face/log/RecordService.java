// Stand-in for the face verification SDK (not served): the event log; events go to the Android log.
package com.dtf.face.log;

import android.util.Log;

/**
 * Writes each event as one log line: level, name and its key/value pairs.
 */
public class RecordService {
    public static final String TAG = "RecordService";
    public static boolean NEED_FILE_LOG = false;

    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public void recordEvent(int level, String name, String... keyValues) {
        StringBuilder line = new StringBuilder(name);
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
            }
            if (keyValues.length % 2 == 1) {
                line.append(' ').append(keyValues[keyValues.length - 1]);
            }
        }
        Log.println(level <= 2 ? Log.INFO : Log.WARN, TAG, line.toString());
    }

    public void recordException(Throwable t) {
        Log.w(TAG, "exception", t);
    }

    public void flush(boolean force) {
    }

    public void resetLogFilePath() {
    }
}
