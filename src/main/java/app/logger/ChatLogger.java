package app.logger;

import android.util.Log;

/**
 * Log output of the chat layer.
 */
public class ChatLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
