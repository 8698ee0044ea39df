// Stand-in for the danmaku engine's context (a renderer library under renamed names, not served): holds the layout flag, the filters, the shown flag and the size factory.
package app.danmaku.engine;

import app.danmaku.model.DanmakuItem;
import app.danmaku.model.Painter;

public class GameEngine {

    public final Filters filters = new Filters();
    public final GlobalFlags globalFlags = new GlobalFlags();
    public final SizeFactory renderer = new SizeFactory();
    public boolean layoutFlag;

    public boolean getLayoutFlag() {
        return layoutFlag;
    }

    /** Filters that hide items; none is registered here, so nothing is filtered or skipped. */
    public static class Filters {
        public void clear() {
        }

        public boolean checkSkip(DanmakuItem item, int flags, int count, Painter painter, boolean isReference, GameEngine engine) {
            return false;
        }

        public void apply(DanmakuItem item, int index, int total, Painter painter, boolean fromCache, GameEngine engine) {
            item.filterChecked = true;
        }
    }

    public static class GlobalFlags {
        public int shownFlag;
    }

    /** Keeps the viewport size; lock and unlock bracket a size change. */
    public static class SizeFactory {
        public int width;
        public int height;
        public float sizeFactor;
        public boolean locked;

        public void lock() {
            locked = true;
        }

        public void unlock() {
            locked = false;
        }

        public void setSize(int width, int height, float sizeFactor) {
            this.width = width;
            this.height = height;
            this.sizeFactor = sizeFactor;
        }
    }
}
