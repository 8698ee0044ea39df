package app.display;

import android.view.View;

public final class ThrottleClickHelper {

    public static void throttleClick(ThrottleClickListener l, View view) {
        // A view with no recorded time counts as 0, so its first click always passes.
        Long lastClick = ThrottleClickListener.lastClickTimes.get(view);
        if (lastClick == null) {
            lastClick = 0L;
        }
        long currentTick = System.currentTimeMillis();
        // The click must come strictly later than the interval; a click exactly
        // getIntervalMillis() after the last one is dropped.
        if (currentTick - lastClick > l.getIntervalMillis()) {
            ThrottleClickListener.lastClickTimes.put(view, currentTick);
            l.onThrottleClick(view);
        }
    }

    /**
     * Returns a fixed 1000 ms whatever the listener is; throttleClick reads getIntervalMillis()
     * instead.
     */
    public static int getThrottleInterval(ThrottleClickListener listener) {
        return 1000;
    }
}
