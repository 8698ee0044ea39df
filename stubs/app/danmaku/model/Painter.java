// Stand-in for the danmaku engine's timer (a renderer library under renamed names, not served): the current play time.
package app.danmaku.model;

public class Painter {

    public long currMillisecond;

    public long update(long time) {
        long elapsed = time - currMillisecond;
        currMillisecond = time;
        return elapsed;
    }
}
