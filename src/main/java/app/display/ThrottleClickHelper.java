/*
 * Applies a per-View click throttle for ThrottleClickListener: throttleClick compares the current
 * time with the last accepted click on that View in the shared lastClickTimes and calls
 * onThrottleClick only when more than l.getIntervalMillis() has passed. The remaining static
 * methods forward either to throttleClick or to getThrottleInterval.
 */
package app.display;

import android.view.View;

public final class ThrottleClickHelper {

    public static void throttleClick(ThrottleClickListener l, View view) {
        Long lastClick = ThrottleClickListener.lastClickTimes.get(view);
        if (lastClick == null) {
            lastClick = 0L;
        }
        long currentTick = System.currentTimeMillis();
        // A View with no entry counts from 0, so its first click always passes; clicks within the
        // interval are dropped and do not extend the wait, because the time is updated only for
        // accepted clicks.
        if (currentTick - lastClick > l.getIntervalMillis()) {
            ThrottleClickListener.lastClickTimes.put(view, currentTick);
            l.onThrottleClick(view);
        }
    }

    /**
     * Ignores its argument and always gives 1000 ms; it is reached through the listener's default
     * getIntervalMillis.
     */
    public static int getThrottleInterval(ThrottleClickListener listener) {
        return 1000;
    }

    // The same two calls under the other names the listeners use
    public static void handleClick(ThrottleClickListener l, View view) { throttleClick(l, view); }
    /**
     * Like handleClick above, these forward unchanged to throttleClick and share its
     * lastClickTimes.
     */
    public static void dispatchClick(ThrottleClickListener l, View view) { throttleClick(l, view); }
    public static void onClick(ThrottleClickListener l, View view) { throttleClick(l, view); }
    public static void performClick(ThrottleClickListener l, View view) { throttleClick(l, view); }
    /**
     * Every method from here down ignores its argument and returns getThrottleInterval's 1000;
     * throttleClick never calls them, because it reads l.getIntervalMillis().
     */
    public static int defaultThrottleInterval(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int defaultInterval(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int defaultDelay(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int resolveInterval(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int intervalOf(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getInterval(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getThrottleMillis(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getThrottleTime(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getThrottleDelay(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getThrottleId(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getThrottleKey(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getKey(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getId(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getClickId(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getClickType(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int tagOf(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getStatusBarColor(ThrottleClickListener l) { return getThrottleInterval(l); }
    public static int getStatusBarHeight(ThrottleClickListener l) { return getThrottleInterval(l); }
}
