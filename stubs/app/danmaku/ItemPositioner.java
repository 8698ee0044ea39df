// Stand-in for the danmaku engine's item retainer (a renderer library under renamed names, not served): places each item unless the draw handler skips it.
package app.danmaku;

import app.danmaku.model.DanmakuItem;
import app.danmaku.model.TileSource;

public class ItemPositioner {

    public boolean layoutFlag;

    public ItemPositioner(boolean layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public void layout(DanmakuItem item, TileSource source, DrawHandler handler) {
        if (handler != null && handler.shouldSkip(item, 1f, 0, false)) {
            return;
        }
        item.shown = true;
    }

    public void setLayoutFlag(boolean layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public void clear() {
    }

    public void release() {
        clear();
    }

    public interface DrawHandler {
        boolean shouldSkip(DanmakuItem item, float scale, int flags, boolean isReference);
    }
}
