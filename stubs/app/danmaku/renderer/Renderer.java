// Stand-in for the danmaku engine's renderer interface (a renderer library under renamed names, not served), with its per-frame state.
package app.danmaku.renderer;

import app.danmaku.model.DanmakuItem;
import app.danmaku.model.ItemCallback;
import app.danmaku.model.Painter;
import app.danmaku.model.Tile;
import app.danmaku.model.TileSource;

import java.util.ArrayList;
import java.util.List;

public interface Renderer {

    void draw(TileSource source, Tile items, long startTime, RenderState state);

    void clear();

    void release();

    void resetLayout();

    void setLayoutFlag(boolean flag);

    void setResultCallback(ItemCallback callback);

    void setFrameListener(FrameListener listener);

    void setDrawHandlerEnabled(boolean enabled);

    interface FrameListener {
        void onFrame(DanmakuItem item);
    }

    class RenderState {
        public Painter painter;
        public DanmakuItem lastItem;
        public boolean fullPass;
        public int index;
        public int total;
        public int hitCount;
        public int missCount;
        public int count;
        public final int[] typeCounts = new int[8];
        public final List<DanmakuItem> items = new ArrayList<>();

        public void addTypeCount(int type, int n) {
            if (type >= 0 && type < typeCounts.length) {
                typeCounts[type] += n;
            }
        }

        public void addCount(int n) {
            count += n;
        }

        public void addItem(DanmakuItem item) {
            items.add(item);
        }
    }
}
