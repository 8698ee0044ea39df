// Stand-in for the danmaku engine's item (a renderer library under renamed names, not served): a timed item that is laid out and counted, drawing nothing.
package app.danmaku.model;

public class DanmakuItem {

    public int priority;
    public int type = 1;
    public long time;
    public long duration;
    public boolean visible = true;
    public boolean filterChecked;
    public boolean filtered;
    public boolean measured;
    public boolean prepared;
    public boolean shown;
    public Object layoutLines;
    public float bottom;
    public int shownFlag = -1;
    public ItemCache cache;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean isOutside() {
        return false;
    }

    public boolean isFilterChecked() {
        return filterChecked;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public boolean isLate() {
        return false;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public ItemCache getCache() {
        return cache;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void measure(TileSource source, boolean fromWorkerThread) {
        measured = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void prepare(TileSource source, boolean fromWorkerThread) {
        prepared = true;
    }

    public boolean isShown() {
        return shown && visible;
    }

    public float getBottom() {
        return bottom;
    }

    /** Draws nothing; 0 means drawn without a cache. */
    public int draw(TileSource source) {
        return 0;
    }
}
