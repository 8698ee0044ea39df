/*
 * Drops calls that arrive within intervalMillis of the last accepted one.
 */
package neg0;

public class Throttle {

    public final long intervalMillis;
    public long lastRunTime;

    public Throttle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void runThrottled(Runnable runnable) {
        long now = System.currentTimeMillis();
        // lastRunTime starts at 0, so the first call runs; with a 500 ms interval, a call 300 ms
        // after the last run is dropped.
        if (now - lastRunTime < intervalMillis) {
            return;
        }
        lastRunTime = now;
        runnable.run();
    }
}
