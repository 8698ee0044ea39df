package common;

import android.os.SystemClock;

/**
 * Holds the calling (background) thread for a short while.
 */
public final class IntimacyRankResponse {

    private IntimacyRankResponse() {
    }

    public static void pause(long millis) {
        SystemClock.sleep(millis);
    }
}
