/*
 * Draws one frame of danmaku items by walking a tile with one reused visitor: each item is
 * recycled if expired, filtered once, measured, prepared, laid out by an ItemPositioner and then
 * drawn. Counts, hit and miss totals and the last visited item are written back into the
 * RenderState passed to draw. The host engine supplies the filters and a global shown flag.
 * Callers set the result callback and frame listener before drawing, and setDrawHandlerEnabled
 * decides whether layout gets the skip-checking handler.
 */
package app.danmaku;

import app.danmaku.engine.GameEngine;
import app.danmaku.model.DanmakuItem;
import app.danmaku.model.ItemCache;
import app.danmaku.model.ItemCallback;
import app.danmaku.model.Painter;
import app.danmaku.model.Tile;
import app.danmaku.model.TileSource;
import app.danmaku.renderer.AbstractRenderer;
import app.danmaku.renderer.Renderer;

public class DanmakuRenderer extends AbstractRenderer {
    public final GameEngine host;
    public final ItemPositioner renderer;
    public Renderer.FrameListener frameListener;
    /**
     * Null until setDrawHandlerEnabled(true) is called; while null, layout runs with no skip
     * checks.
     */
    public ItemPositioner.DrawHandler activeDrawHandler;
    public ItemCallback resultCallback;
    /**
     * Painter of the frame being drawn, captured in draw so the skip handler can hand it to the
     * filters.
     */
    public Painter callback;

    public DanmakuRenderer(GameEngine host) {
        this.host = host;
        this.renderer = new ItemPositioner(host.getLayoutFlag());
    }

    @Override
    public void resetLayout() {
        this.renderer.clear();
    }

    @Override
    public void setLayoutFlag(boolean fixWrongDanmaku) {
        // Kept for callers that may reach this before the field is assigned.
        if (this.renderer != null) {
            this.renderer.setLayoutFlag(fixWrongDanmaku);
        }
    }

    @Override
    public void setResultCallback(ItemCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void setFrameListener(Renderer.FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void setDrawHandlerEnabled(boolean visible) {
        // Turning the handler off does not unhide items that earlier passes already hid.
        this.activeDrawHandler = visible ? this.drawHandler : null;
    }

    @Override
    public void clear() {
        this.resetLayout();
        // Clearing the host filters drops any filter state along with the layout.
        this.host.filters.clear();
    }

    @Override
    public void release() {
        this.renderer.release();
        this.host.filters.clear();
    }

    /**
     * Only priority-0 items are tested; when the host filters report a skip, the item is hidden
     * and layout is told to skip it.
     */
    public final ItemPositioner.DrawHandler drawHandler = new ItemPositioner.DrawHandler() {
        @Override
        public boolean shouldSkip(DanmakuItem obj, float canvasScale, int flags, boolean isReference) {
            if (obj.priority == 0 && host.filters.checkSkip(obj, flags, 0, callback, isReference, host)) {
                obj.setVisible(false);
                return true;
            }
            return false;
        }
    };

    @Override
    public void draw(TileSource inListLine, Tile inListNode, long inTimeCurrent, Renderer.RenderState param) {
        // The single pendingTask is reused every frame, so all its per-frame fields are
        // overwritten here before iteration starts.
        callback = param.painter;
        pendingTask.filter = inListLine;
        pendingTask.params = param;
        pendingTask.startOffset = inTimeCurrent;
        inListNode.forEach(pendingTask);
    }

    public class DrawTask extends Tile.Visitor<DanmakuItem> {
        public DanmakuItem frame;
        public TileSource filter;
        public Renderer.RenderState params;
        public long startOffset;

        @Override
        public void onFinish() {
            // Records whichever item was visited last, even if it was recycled or skipped.
            params.lastItem = frame;
            super.onFinish();
        }

        @Override
        public int visit(DanmakuItem inout_tile) {
            frame = inout_tile;
            if (inout_tile.isExpired()) {
                filter.recycle(inout_tile);
                // Expired items go back to the source; a full pass gets 2, any other pass gets 0.
                return params.fullPass ? 2 : 0;
            }
            if (!params.fullPass && inout_tile.isOutside()) return 0;
            // Filters run only once per item; later frames reuse the stored result.
            if (!inout_tile.isFilterChecked()) {
                host.filters.apply(inout_tile, params.index, params.total, params.painter,
                        false, host);
            }
            // Items timed before startOffset, and filtered priority-0 items, are passed over
            // without drawing.
            if (inout_tile.getTime() < startOffset || (inout_tile.priority == 0 && inout_tile.isFiltered()))
                return 0;
            if (inout_tile.isLate()) {
                ItemCache placeholder = inout_tile.getCache();
                // Content is requested only when the item has no cache or the cache is empty, so a
                // cached item is not requested again.
                if (resultCallback != null && (placeholder == null || placeholder.get() == null))
                    resultCallback.onItem(inout_tile);
                return 1;
            }
            // Only type-1 items advance params.index, the position the filters receive.
            if (inout_tile.getType() == 1) ++params.index;
            if (!inout_tile.isMeasured()) inout_tile.measure(filter, false);
            if (!inout_tile.isPrepared()) inout_tile.prepare(filter, false);
            renderer.layout(inout_tile, filter, activeDrawHandler);
            if (inout_tile.isShown()) {
                // An item with no layoutLines whose bottom lies below the canvas height is not
                // drawn; for example, a bottom of 1100 on a height of 1080 is skipped.
                if (inout_tile.layoutLines == null && inout_tile.getBottom() > filter.getHeight())
                    return 0;
                int hit = inout_tile.draw(filter);
                // Draw result 1 counts as a hit; 2 counts as a miss and is also reported through
                // resultCallback.
                if (hit == 1) ++params.hitCount;
                else if (hit == 2) {
                    ++params.missCount;
                    if (resultCallback != null) resultCallback.onItem(inout_tile);
                }
                params.addTypeCount(inout_tile.getType(), 1);
                params.addCount(1);
                params.addItem(inout_tile);
                // Comparing with the host's shownFlag makes the listener fire once per item for
                // each flag value, not on every frame.
                if (frameListener != null && inout_tile.shownFlag != host.globalFlags.shownFlag) {
                    inout_tile.shownFlag = host.globalFlags.shownFlag;
                    frameListener.onFrame(inout_tile);
                }
            }
            return 0;
        }
    }

    public DrawTask pendingTask = new DrawTask();
}
